/*
 * Supplies slot content for the h0.c_2.a call in MoreButtonSlot. It is a single m_2.c call whose
 * callback is a DismissMenuAction on PostAppBar's menuOpen holder and whose content is
 * PostAppBarSingletons.dismissButtonContent().
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import h0.m_2;

import m0.l_2;
import m0.n_2;
import m0.w0_2;

import nc.p_2;

import oc.q_2;

final class MoreIconSlot extends q_2 implements p_2 {
    final w0_2<Boolean> $menuOpen;

    MoreIconSlot(w0_2<Boolean> menuOpen) {
        super(2);
        this.$menuOpen = menuOpen;
    }

    public final void render(l_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(676030436, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous> (PostAppBar.kt:126)");
        }
        composer.e(1157296644);
        // The callback is keyed only on the holder. It is rebuilt when Q returns true or when f()
        // returns the a.a() sentinel.
        boolean stateChanged = composer.Q(this.$menuOpen);
        Object onClick = composer.f();
        if (stateChanged || onClick == l_2.a.a()) {
            onClick = new DismissMenuAction(this.$menuOpen);
            composer.J(onClick);
        }
        composer.N();
        m_2.c((nc.a_2) onClick, null, false, null, null, null, null, null, null, PostAppBarSingletons.INSTANCE.dismissButtonContent(), composer, 805306368, 510);
        if (n_2.O()) {
            n_2.Y();
        }
    }

    @Override
    public Object k0(Object p1, Object p2) {
        render((l_2) p1, ((Number) p2).intValue());
        return w_2.a;
    }
}
