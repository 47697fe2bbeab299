/*
 * Zero-argument callback that ActionsRow passes to h0.d_2.a as the dropdown's second argument.
 * Invoking it writes false into the row's own menuOpen holder through PostAppBarKt.setMenuOpen and
 * returns Unit.INSTANCE.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CloseMenuAction extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<Boolean> menuOpen;

    CloseMenuAction(MutableState<Boolean> menuOpen) {
        super(0);
        this.menuOpen = menuOpen;
    }

    @Override
    public Unit invoke() {
        closeMenu();
        return Unit.INSTANCE;
    }

    public final void closeMenu() {
        PostAppBarKt.setMenuOpen(this.menuOpen, false);
    }
}
