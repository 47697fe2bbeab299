/*
 * Zero-argument callback built by MoreIconSlot. Invoking it writes false into PostAppBar's
 * menuOpen holder through PostAppBarKt.setMenuOpen, so PostAppBar's getMenuOpen check fails on its
 * next pass.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DismissMenuAction extends Lambda<Unit> implements Function0<Unit> {
    final MutableState<Boolean> menuOpen;

    DismissMenuAction(MutableState<Boolean> menuOpen) {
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
