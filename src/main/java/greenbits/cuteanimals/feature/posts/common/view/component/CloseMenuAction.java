package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import oc.q_2;

/**
 * Close action for the dropdown: sets ActionsRow's menuOpen to false. The PostAppBar dialog state
 * is untouched.
 */
final class CloseMenuAction extends q_2 implements nc.a_2 {
    final w0_2<Boolean> $menuOpen;

    CloseMenuAction(w0_2<Boolean> menuOpen) {
        super(0);
        this.$menuOpen = menuOpen;
    }

    @Override
    public Object B() {
        closeMenu();
        return w_2.a;
    }

    public final void closeMenu() {
        ActionsRow.setMenuOpen(this.$menuOpen, false);
    }
}
