package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import oc.q_2;

/**
 * Sets ActionsRow's own menuOpen to true, which opens the dropdown, not the PostAppBar title
 * dialog.
 */
final class OpenMenuAction extends q_2 implements nc.a_2 {
    final w0_2<Boolean> $menuOpen;

    OpenMenuAction(w0_2<Boolean> menuOpen) {
        super(0);
        this.$menuOpen = menuOpen;
    }

    @Override
    public Object B() {
        openMenu();
        return w_2.a;
    }

    public final void openMenu() {
        ActionsRow.setMenuOpen(this.$menuOpen, true);
    }
}
