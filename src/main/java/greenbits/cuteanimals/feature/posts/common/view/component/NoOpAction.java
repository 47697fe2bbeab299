/*
 * Shared do-nothing callback that ActionsRow uses for the favorite button when isFavorite is null.
 * Invoking it returns Unit.INSTANCE and changes no state.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
    }
}
