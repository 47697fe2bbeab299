package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import model.Post;

import nc.l_2;

import oc.p_2;
import oc.q_2;

final class OpenInRedditAction extends q_2 implements nc.a_2 {
    final Post $post;
    final w0_2<Boolean> $menuOpen;
    final l_2<String, w_2> $openInReddit;

    OpenInRedditAction(l_2<? super String, w_2> openInReddit, Post $post, w0_2<Boolean> $menuOpen) {
        super(0);
        this.$openInReddit = (l_2<String, w_2>) openInReddit;
        this.$post = $post;
        this.$menuOpen = $menuOpen;
    }

    @Override
    public Object B() {
        invokeAction();
        return w_2.a;
    }

    /**
     * Closes the dropdown first, then passes post.getUrl(), not the post itself, to openInReddit.
     * The post goes through p_2.c before getUrl is called.
     */
    public final void invokeAction() {
        ActionsRow.setMenuOpen(this.$menuOpen, false);
        l_2<String, w_2> callback = this.$openInReddit;
        Post post = this.$post;
        p_2.c(post);
        callback.g(post.getUrl());
    }
}
