package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import oc.q_2;

/**
 * Sets PostAppBar's menuOpen to false, the same effect as DismissMoreMenuAction.
 */
final class DismissMenuAction extends q_2 implements nc.a_2 {
    final w0_2<Boolean> $menuOpen;

    DismissMenuAction(w0_2<Boolean> menuOpen) {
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
