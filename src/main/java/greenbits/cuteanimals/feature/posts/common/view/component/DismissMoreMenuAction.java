/*
 * Zero-argument callback built in MoreButtonSlot and passed as the first argument to h0.c_2.a.
 * Invoking it writes false into PostAppBar's menuOpen holder, so the MoreButtonSlot block is
 * skipped on the next pass.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissMoreMenuAction extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<Boolean> menuOpen;

    DismissMoreMenuAction(MutableState<Boolean> menuOpen) {
        super(0);
        this.menuOpen = menuOpen;
    }

    @Override
    public Unit invoke() {
        dismissMenu();
        return Unit.INSTANCE;
    }

    public final void dismissMenu() {
        PostAppBarKt.setMenuOpen(this.menuOpen, false);
    }
}
