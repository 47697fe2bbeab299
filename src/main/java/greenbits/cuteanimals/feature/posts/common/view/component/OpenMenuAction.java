/*
 * Callback for ActionsRow's more-options button. Invoking it writes true into the row's own
 * menuOpen holder, and ActionsRow then reads that holder through getMenuOpen as the dropdown's
 * expanded value on its next pass.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenMenuAction extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<Boolean> menuOpen;

    OpenMenuAction(MutableState<Boolean> menuOpen) {
        super(0);
        this.menuOpen = menuOpen;
    }

    @Override
    public Unit invoke() {
        openMenu();
        return Unit.INSTANCE;
    }

    public final void openMenu() {
        PostAppBarKt.setMenuOpen(this.menuOpen, true);
    }
}
