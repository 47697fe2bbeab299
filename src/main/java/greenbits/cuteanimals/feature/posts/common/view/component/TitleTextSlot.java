/*
 * Supplies the title text for the h0.c_2.a call in MoreButtonSlot. It uses the same titleOf lookup
 * as TitleText but attaches no callback and passes null, zero or false for v1_2.b's other
 * arguments.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import h0.v1_2;

import m0.l_2;
import m0.n_2;

import model.Post;

import nc.p_2;

import oc.q_2;

final class TitleTextSlot extends q_2 implements p_2 {
    final int $changed;
    final Post $post;

    TitleTextSlot(Post post, int $changed) {
        super(2);
        this.$post = post;
        this.$changed = $changed;
    }

    public final void render(l_2 composer, int changed) {
        if ((changed & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(1334413315, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous> (PostAppBar.kt:131)");
        }
        // Only the post's field of the dirty flags (& 14) is passed on. A null post still yields
        // an empty title through getTitle.
        String titleOf = PostAppBarKt.titleOf(this.$post, composer, this.$changed & 14);
        v1_2.b(titleOf, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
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
