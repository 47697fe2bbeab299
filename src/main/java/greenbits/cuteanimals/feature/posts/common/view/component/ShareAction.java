package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import model.Post;

import nc.l_2;

import oc.p_2;
import oc.q_2;

/**
 * The captured post goes through p_2.c before sharePost gets it. ActionsRow passes post != null
 * alongside this action.
 */
final class ShareAction extends q_2 implements nc.a_2 {
    final Post $post;
    final l_2<Post, w_2> $sharePost;

    ShareAction(l_2<? super Post, w_2> sharePost, Post $post) {
        super(0);
        this.$sharePost = (l_2<Post, w_2>) sharePost;
        this.$post = $post;
    }

    @Override
    public Object B() {
        invokeAction();
        return w_2.a;
    }

    public final void invokeAction() {
        l_2<Post, w_2> callback = this.$sharePost;
        Post post = this.$post;
        p_2.c(post);
        callback.g(post);
    }
}
