/*
 * Renders the post app bar's action row: a favorite button whose callback depends on isFavorite, a
 * share button, a more-options button and a dropdown holding download and open-in-Reddit items.
 * render builds each click callback only when its key checks report a change or when f() returns
 * the a.a() sentinel; otherwise it uses the object from f() as is. The callback then goes to
 * q0_2.a or h0.d_2.a. The dropdown uses its own menuOpen holder, created inside render and
 * starting at FALSE, and it is separate from the menuOpen that PostAppBar keeps. OpenMenuAction
 * sets this holder, and CloseMenuAction and the MenuContent items clear it.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import androidx.compose.ui.platform.u3_2;

import bc.w_2;

import h0.q0_2;

import m0.b2_2;
import m0.n_2;
import m0.w0_2;

import model.Post;

import nc.l_2;
import nc.p_2;

import oc.q_2;

import y0.h_2;

final class ActionsRow extends q_2 implements p_2 {
    final Boolean $isFavorite;
    final Post $post;
    /**
     * This is the dirty-flag set computed by PostAppBar. Here it is only passed on to MenuContent.
     */
    final int $changed;
    final l_2<Post, w_2> $addToFavorites;
    final l_2<Post, w_2> $download;
    final l_2<String, w_2> $openInReddit;
    final l_2<Post, w_2> $removeFromFavorites;
    final l_2<Post, w_2> $sharePost;

    /**
     * The callbacks arrive with ? super wildcards and are stored through unchecked casts to exact
     * l_2<Post, w_2> and l_2<String, w_2> types.
     */
    ActionsRow(Boolean $isFavorite, l_2<? super Post, w_2> $removeFromFavorites, Post $post, int $changed, l_2<? super Post, w_2> $addToFavorites, l_2<? super Post, w_2> $sharePost, l_2<? super Post, w_2> $download, l_2<? super String, w_2> $openInReddit) {
        // The 2 matches the two arguments that k0 unpacks.
        super(2);
        this.$isFavorite = $isFavorite;
        this.$removeFromFavorites = (l_2<Post, w_2>) $removeFromFavorites;
        this.$post = $post;
        this.$changed = $changed;
        this.$addToFavorites = (l_2<Post, w_2>) $addToFavorites;
        this.$sharePost = (l_2<Post, w_2>) $sharePost;
        this.$download = (l_2<Post, w_2>) $download;
        this.$openInReddit = (l_2<String, w_2>) $openInReddit;
    }

    public static final void setMenuOpen(w0_2 $this$menuOpen$delegate, boolean value) {
        writeMenuOpen($this$menuOpen$delegate, value);
    }

    /**
     * Unboxes the holder's Boolean. Every write shown goes through setValue with a boolean, and
     * the holder starts at FALSE.
     */
    private static final boolean getMenuOpen(w0_2<Boolean> $this$menuOpen$delegate) {
        return $this$menuOpen$delegate.getValue().booleanValue();
    }

    private static final void writeMenuOpen(w0_2<Boolean> $this$menuOpen$delegate, boolean value) {
        $this$menuOpen$delegate.setValue(value);
    }

    public final void render(m0.l_2 composer, int changed) {
        nc.a_2 action;
        // The body runs unless the bits under mask 11 equal exactly 2 and t() also returns true.
        // For example, changed 3 gives 3 & 11 = 3, so the body runs. With changed 2, the outcome
        // depends on t().
        if ((changed & 11) != 2 || !composer.t()) {
            if (n_2.O()) {
                n_2.Z(-2073262012, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous>.<anonymous> (PostAppBar.kt:58)");
            }
            Boolean isFavorite = this.$isFavorite;
            // With TRUE the button gets RemoveFromFavoritesAction, and with FALSE it gets
            // AddToFavoritesAction. Neither branch checks post here; each action checks it only
            // when invoked.
            if (oc.p_2.b(isFavorite, Boolean.TRUE)) {
                final l_2<Post, w_2> removeFromFavorites = this.$removeFromFavorites;
                final Post post = this.$post;
                composer.e(511388516);
                // The non-short-circuit | makes both Q calls run on every pass, whichever one
                // returns true first.
                boolean keysChanged = composer.Q(removeFromFavorites) | composer.Q(post);
                Object onRemove = composer.f();
                // A new action is built when either key check is true or when f() returns the
                // a.a() sentinel. The new object is then handed to J.
                if (keysChanged || onRemove == m0.l_2.a.a()) {
                    onRemove = new RemoveFromFavoritesAction(removeFromFavorites, post);
                    composer.J(onRemove);
                }
                composer.N();
                action = (nc.a_2) onRemove;
            } else if (oc.p_2.b(isFavorite, Boolean.FALSE)) {
                final l_2<Post, w_2> addToFavorites = this.$addToFavorites;
                final Post post2 = this.$post;
                composer.e(511388516);
                boolean keysChanged2 = composer.Q(addToFavorites) | composer.Q(post2);
                Object onAdd = composer.f();
                if (keysChanged2 || onAdd == m0.l_2.a.a()) {
                    onAdd = new AddToFavoritesAction(addToFavorites, post2);
                    composer.J(onAdd);
                }
                composer.N();
                action = (nc.a_2) onAdd;
            } else {
                // A null isFavorite gets the shared NoOpAction. Any other non-null value reaches
                // the throw.
                if (isFavorite != null) {
                    throw new bc.l_2();
                }
                action = NoOpAction.INSTANCE;
            }
            // The third argument is isFavorite != null, which pairs the null case with NoOpAction.
            q0_2.a(action, null, this.$isFavorite != null, null, (p_2) t0.c_2.b(composer, 1731119840, true, new FavoriteIconContent(this.$isFavorite)), composer, 24576, 10);
            composer.e(511388516);
            final l_2<Post, w_2> sharePost = this.$sharePost;
            final Post post3 = this.$post;
            boolean keysChanged3 = composer.Q(sharePost) | composer.Q(post3);
            Object onShare = composer.f();
            if (keysChanged3 || onShare == m0.l_2.a.a()) {
                onShare = new ShareAction(sharePost, post3);
                composer.J(onShare);
            }
            composer.N();
            nc.a_2 shareAction = (nc.a_2) onShare;
            // Share is passed post != null, so a null post gives false here, while ShareAction is
            // still built.
            boolean hasPost = this.$post != null;
            PostAppBarSingletons singletons = PostAppBarSingletons.INSTANCE;
            q0_2.a(shareAction, null, hasPost, null, singletons.shareIcon(), composer, 24576, 10);
            // This holder has no key check. It is created from b2_2.f(Boolean.FALSE, ...) only
            // when f() returns the sentinel, and otherwise the earlier object is used.
            composer.e(-492369756);
            Object menuState = composer.f();
            if (menuState == m0.l_2.a.a()) {
                menuState = b2_2.f(Boolean.FALSE, null, 2, null);
                composer.J(menuState);
            }
            composer.N();
            final w0_2 menuOpen = (w0_2) menuState;
            composer.e(1157296644);
            boolean openKeyChanged = composer.Q(menuOpen);
            Object onOpen = composer.f();
            if (openKeyChanged || onOpen == m0.l_2.a.a()) {
                onOpen = new OpenMenuAction(menuOpen);
                composer.J(onOpen);
            }
            composer.N();
            // The more-options button gets h_2.r passed through u3_2.a with the tag "moreOptions",
            // and it gets false where the other buttons get their non-null checks.
            q0_2.a((nc.a_2) onOpen, u3_2.a(h_2.r, "moreOptions"), false, null, singletons.moreOptionsIcon(), composer, 24624, 12);
            // The expanded value is read from this row's own holder, not from PostAppBar's
            // menuOpen.
            boolean expanded = getMenuOpen(menuOpen);
            composer.e(1157296644);
            boolean closeKeyChanged = composer.Q(menuOpen);
            Object onClose = composer.f();
            if (closeKeyChanged || onClose == m0.l_2.a.a()) {
                onClose = new CloseMenuAction(menuOpen);
                composer.J(onClose);
            }
            composer.N();
            nc.a_2 closeAction = (nc.a_2) onClose;
            // MenuContent receives the same holder, so its items can clear it.
            h0.d_2.a(expanded, closeAction, null, 0L, null, (nc.q_2) t0.c_2.b(composer, -1042854730, true, new MenuContent(menuOpen, this.$download, this.$post, this.$changed, this.$openInReddit)), composer, 196608, 28);
            if (n_2.O()) {
                n_2.Y();
            }
        } else {
            // This is the path when the mask check equals 2 and t() returns true: B() is called
            // instead of the body.
            composer.B();
        }
    }

    @Override
    public Object k0(Object p1, Object p2) {
        render((m0.l_2) p1, ((Number) p2).intValue());
        return w_2.a;
    }
}
