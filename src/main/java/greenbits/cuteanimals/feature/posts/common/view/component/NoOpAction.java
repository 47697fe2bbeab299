package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import oc.q_2;

/**
 * Shared do-nothing action for a null isFavorite; it is never rebuilt.
 */
final class NoOpAction extends q_2 implements nc.a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    @Override
    public Object B() {
        invokeAction();
        return w_2.a;
    }

    public final void invokeAction() {
    }
}
