/*
 * Renders the post title in the app bar's title slot. The text comes from PostAppBarKt.titleOf and
 * is styled with the f() style from v0_2 and the r_2 overflow value. A TitleClickAction is
 * attached through k_2.e, and its only effect is setting PostAppBar's menuOpen to true.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import h0.v0_2;
import h0.v1_2;

import j2.r_2;

import m0.l_2;
import m0.n_2;
import m0.w0_2;

import model.Post;

import nc.p_2;

import oc.q_2;

import t.k_2;

import y0.h_2;

import y1.g0_2;

final class TitleText extends q_2 implements p_2 {
    final int $changed;
    final w0_2<Boolean> $menuOpen;
    final Post $post;

    TitleText(Post post, int changed, w0_2<Boolean> menuOpen) {
        super(2);
        this.$post = post;
        this.$changed = changed;
        this.$menuOpen = menuOpen;
    }

    public final void render(l_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(1953716393, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous> (PostAppBar.kt:36)");
        }
        // & 14 keeps only the post's field of PostAppBar's dirty flags. For example, 4793490 & 14
        // = 2, and with the post's changed bit set the result is 4.
        String titleOf = PostAppBarKt.titleOf(this.$post, composer, this.$changed & 14);
        int overflow = r_2.a.b();
        g0_2 textStyle = v0_2.a.c(composer, v0_2.b).f();
        h_2.a_2 modifier = h_2.r;
        composer.e(1157296644);
        // The callback is keyed only on the holder. It is rebuilt when Q returns true or when f()
        // returns the a.a() sentinel.
        boolean stateChanged = composer.Q(this.$menuOpen);
        Object onClick = composer.f();
        if (stateChanged || onClick == l_2.a.a()) {
            onClick = new TitleClickAction(this.$menuOpen);
            composer.J(onClick);
        }
        composer.N();
        v1_2.b(titleOf, k_2.e(modifier, false, null, null, (nc.a_2) onClick, 7, null), 0L, 0L, null, null, null, 0L, null, null, 0L, overflow, false, 2, 0, null, textStyle, composer, 0, 3120, 55292);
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
