package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import oc.q_2;

/**
 * Click handler for the title text: sets PostAppBar's menuOpen to true, which shows the title
 * dialog.
 */
final class TitleClickAction extends q_2 implements nc.a_2 {
    final w0_2<Boolean> $menuOpen;

    TitleClickAction(w0_2<Boolean> menuOpen) {
        super(0);
        this.$menuOpen = menuOpen;
    }

    @Override
    public Object B() {
        openMenu();
        return w_2.a;
    }

    public final void openMenu() {
        PostAppBarKt.setMenuOpen(this.$menuOpen, true);
    }
}
