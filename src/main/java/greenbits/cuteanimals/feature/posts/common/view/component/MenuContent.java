/*
 * Fills the dropdown opened from ActionsRow with two items, download and open in Reddit. L unpacks
 * the scope, the composer and the flags, then calls render. Each item's callback is a
 * DownloadAction or an OpenInRedditAction. Both write false into the shared menuOpen holder before
 * calling their callback, so choosing either item closes the dropdown.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import m0.n_2;
import m0.w0_2;

import model.Post;

import nc.l_2;

import oc.p_2;
import oc.q_2;

import x.r_2;

final class MenuContent extends q_2 implements nc.q_2 {
    final w0_2<Boolean> $menuOpen;
    final l_2<Post, w_2> $download;
    final Post $post;
    final int $changed;
    final l_2<String, w_2> $openInReddit;

    MenuContent(w0_2<Boolean> menuOpen, l_2<? super Post, w_2> $download, Post $post, int $changed, l_2<? super String, w_2> $openInReddit) {
        super(3);
        this.$menuOpen = menuOpen;
        this.$download = (l_2<Post, w_2>) $download;
        this.$post = $post;
        this.$changed = $changed;
        this.$openInReddit = (l_2<String, w_2>) $openInReddit;
    }

    @Override
    public Object L(Object p1, Object p2, Object p3) {
        render((r_2) p1, (m0.l_2) p2, ((Number) p3).intValue());
        return w_2.a;
    }

    public final void render(r_2 $this$DropdownMenu, m0.l_2 composer, int changed) {
        p_2.f($this$DropdownMenu, "$this$DropdownMenu");
        // Three-argument slots use mask 81 with the expected value 16. For example, changed 16
        // gives 16 & 81 = 16, so the body is skipped if t() returns true, while changed 17 gives
        // 17 and the body runs.
        if ((changed & 81) == 16 && composer.t()) {
            composer.B();
            return;
        }
        if (n_2.O()) {
            n_2.Z(-1042854730, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous>.<anonymous> (PostAppBar.kt:97)");
        }
        w0_2<Boolean> menuOpen = this.$menuOpen;
        l_2<Post, w_2> download = this.$download;
        Post post = this.$post;
        composer.e(1618982084);
        // All three Q calls run because of the non-short-circuit |. A change in the holder, the
        // download callback or the post builds a new DownloadAction.
        boolean keysChanged = composer.Q(menuOpen) | composer.Q(download) | composer.Q(post);
        Object onDownload = composer.f();
        if (keysChanged || onDownload == m0.l_2.a.a()) {
            onDownload = new DownloadAction(download, post, menuOpen);
            composer.J(onDownload);
        }
        composer.N();
        // The third argument is post != null, so with no post this item receives false.
        h0.d_2.b((nc.a_2) onDownload, null, this.$post != null, null, null, PostAppBarSingletons.INSTANCE.downloadItemContent(), composer, 196608, 26);
        w0_2<Boolean> menuOpen2 = this.$menuOpen;
        l_2<String, w_2> openInReddit = this.$openInReddit;
        Post post2 = this.$post;
        composer.e(1618982084);
        boolean keysChanged2 = composer.Q(menuOpen2) | composer.Q(openInReddit) | composer.Q(post2);
        Object onOpenInReddit = composer.f();
        if (keysChanged2 || onOpenInReddit == m0.l_2.a.a()) {
            // This item's callback takes a String rather than a Post, and OpenInRedditAction
            // supplies post.getId() to it.
            onOpenInReddit = new OpenInRedditAction(openInReddit, post2, menuOpen2);
            composer.J(onOpenInReddit);
        }
        composer.N();
        h0.d_2.b((nc.a_2) onOpenInReddit, null, this.$post != null, null, null, PostAppBarSingletons.INSTANCE.openInRedditItemContent(), composer, 196608, 26);
        if (n_2.O()) {
            n_2.Y();
        }
    }
}
