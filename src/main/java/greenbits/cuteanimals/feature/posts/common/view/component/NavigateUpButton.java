/*
 * Renders the navigate-up button inside PostAppBar's NavigationSlot by passing navigateUp and the
 * navigateUpIcon content to q0_2.a.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import h0.q0_2;

import m0.l_2;
import m0.n_2;

import nc.p_2;

import oc.q_2;

final class NavigateUpButton extends q_2 implements p_2 {
    final int $changed;
    final nc.a_2<w_2> $navigateUp;

    NavigateUpButton(nc.a_2<w_2> navigateUp, int $changed) {
        super(2);
        this.$navigateUp = navigateUp;
        this.$changed = $changed;
    }

    public final void render(l_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(-41586329, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous> (PostAppBar.kt:48)");
        }
        // The flag argument moves navigateUp's field of PostAppBar's dirty flags (mask 896) down
        // to bits 1 to 3. For example, with 256 set: 256 >> 6 = 4, 4 & 14 = 4, and OR 24576 gives
        // 24580. With 128 the result is 24578.
        q0_2.a(this.$navigateUp, null, false, null, PostAppBarSingletons.INSTANCE.navigateUpIcon(), composer, (this.$changed >> 6) & 14 | 24576, 14);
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
