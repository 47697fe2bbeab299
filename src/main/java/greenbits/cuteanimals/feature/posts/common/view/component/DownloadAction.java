package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.w0_2;

import model.Post;

import nc.l_2;

import oc.p_2;
import oc.q_2;

final class DownloadAction extends q_2 implements nc.a_2 {
    final Post $post;
    final w0_2<Boolean> $menuOpen;
    final l_2<Post, w_2> $download;

    DownloadAction(l_2<? super Post, w_2> download, Post $post, w0_2<Boolean> $menuOpen) {
        super(0);
        this.$download = (l_2<Post, w_2>) download;
        this.$post = $post;
        this.$menuOpen = $menuOpen;
    }

    @Override
    public Object B() {
        invokeAction();
        return w_2.a;
    }

    /**
     * Closes the dropdown before calling download, so the menu is already closed even if the
     * callback throws. The post goes through p_2.c first.
     */
    public final void invokeAction() {
        ActionsRow.setMenuOpen(this.$menuOpen, false);
        l_2<Post, w_2> callback = this.$download;
        Post post = this.$post;
        p_2.c(post);
        callback.g(post);
    }
}
