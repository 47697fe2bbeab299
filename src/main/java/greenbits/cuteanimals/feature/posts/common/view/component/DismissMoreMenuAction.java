package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import oc.q_2;

/**
 * onDismiss for the title dialog: sets PostAppBar's menuOpen to false.
 */
final class DismissMoreMenuAction extends q_2 implements nc.a_2 {
    final w0_2<Boolean> $menuOpen;

    DismissMoreMenuAction(w0_2<Boolean> menuOpen) {
        super(0);
        this.$menuOpen = menuOpen;
    }

    @Override
    public Object B() {
        dismissMenu();
        return w_2.a;
    }

    public final void dismissMenu() {
        PostAppBarKt.setMenuOpen(this.$menuOpen, false);
    }
}
