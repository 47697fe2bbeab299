/*
 * Draws the favorite button's icon for the three-state isFavorite flag. render tests isFavorite
 * against Boolean.TRUE three separate times, to pick the content-description string, the tint and
 * the icon handed to r0_2.b. Only TRUE selects remove_from_favorites, the v0_2 color and the
 * j0.b_2 icon. FALSE and null both take add_to_favorites, the b2_2.k tint built from the v_2 color
 * and the u_2 float, and the k0.a_2 icon.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import d1.b2_2;

import greenbits.cuteanimals.R;

import h0.r0_2;
import h0.u_2;
import h0.v0_2;
import h0.v_2;

import m0.l_2;
import m0.n_2;

import nc.p_2;

import oc.q_2;

import app.resources.f_2;

final class FavoriteIconContent extends q_2 implements p_2 {
    final Boolean $isFavorite;

    FavoriteIconContent(Boolean isFavorite) {
        super(2);
        this.$isFavorite = isFavorite;
    }

    public final void render(l_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(1731119840, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous>.<anonymous> (PostAppBar.kt:66)");
        }
        String contentDescription = f_2.a(oc.p_2.b(this.$isFavorite, Boolean.TRUE) ? R.string.remove_from_favorites : R.string.add_to_favorites, composer, 0);
        long tint = oc.p_2.b(this.$isFavorite, Boolean.TRUE) ? v0_2.a.a(composer, v0_2.b).d() : b2_2.k(composer.D(v_2.a()).u(), ((Number) composer.D(u_2.a())).floatValue(), 0.0f, 0.0f, 0.0f, 14, null);
        r0_2.b(oc.p_2.b(this.$isFavorite, Boolean.TRUE) ? j0.b_2.a(i0.a_2.a.a()) : k0.a_2.a(i0.a_2.b_2.a), contentDescription, null, tint, composer, 0, 4);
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
