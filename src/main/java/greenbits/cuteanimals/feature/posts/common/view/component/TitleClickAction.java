/*
 * Callback that TitleText hands to k_2.e. Invoking it writes true into PostAppBar's menuOpen
 * holder, so PostAppBar renders MoreButtonSlot on its next pass.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TitleClickAction extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<Boolean> menuOpen;

    TitleClickAction(MutableState<Boolean> menuOpen) {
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
