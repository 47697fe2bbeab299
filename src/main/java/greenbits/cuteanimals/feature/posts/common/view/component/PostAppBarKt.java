/*
 * PostAppBar computes dirty flags for its eight arguments and keeps a menuOpen holder that starts
 * at false. It then passes three slot lambdas for the title, navigation and actions to f_2.b, and
 * each slot wraps its content in ThemeKt.AppTheme. TitleText's callback sets this holder to true,
 * and while it is true PostAppBar also renders MoreButtonSlot, whose two dismiss callbacks set it
 * back to false. The action row's dropdown uses a separate holder. After the body, a RestartAction
 * is registered on the object returned by y() whenever that object is non-null.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import bc.w_2;

import h0.f_2;

import m0.b2_2;
import m0.k1_2;
import m0.n_2;
import m0.q1_2;
import m0.w0_2;

import model.Post;

import nc.l_2;

import oc.p_2;
import oc.q_2;

import theme.ThemeKt;

import x.u0_2;

/**
 * Top app bar for a post, with favorite, share and more-options actions.
 */
public final class PostAppBarKt {

    /**
     * post and isFavorite may be null. A null post yields an empty title and false for the share
     * and dropdown items, and a null isFavorite gives the favorite button NoOpAction.
     */
    public static final void PostAppBar(final Post post, final Boolean isFavorite, final nc.a_2<w_2> navigateUp, final l_2<? super Post, w_2> addToFavorites, final l_2<? super Post, w_2> removeFromFavorites, final l_2<? super Post, w_2> sharePost, final l_2<? super Post, w_2> download, final l_2<? super String, w_2> openInReddit, m0.l_2 composer, final int changed) {
        p_2.f(navigateUp, "navigateUp");
        p_2.f(addToFavorites, "addToFavorites");
        p_2.f(removeFromFavorites, "removeFromFavorites");
        p_2.f(sharePost, "sharePost");
        p_2.f(download, "download");
        p_2.f(openInReddit, "openInReddit");
        m0.l_2 startRestartGroup = composer.q(-1156708304);
        // Bit flags recording which arguments changed since the last composition
        int dirty = changed;
        // Each argument owns a 3-bit field with masks 14, 112, 896 and so on. When the caller left
        // a field at 0, it is filled with 4, 32, 256 and so on if Q or l returns true, and with 2,
        // 16, 128 and so on otherwise.
        if ((changed & 14) == 0) {
            dirty |= startRestartGroup.Q(post) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            dirty |= startRestartGroup.Q(isFavorite) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= startRestartGroup.l(navigateUp) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= startRestartGroup.l(addToFavorites) ? 2048 : 1024;
        }
        if ((57344 & changed) == 0) {
            dirty |= startRestartGroup.l(removeFromFavorites) ? 16384 : 8192;
        }
        if ((458752 & changed) == 0) {
            dirty |= startRestartGroup.l(sharePost) ? 131072 : 65536;
        }
        if ((changed & 3670016) == 0) {
            dirty |= startRestartGroup.l(download) ? 1048576 : 524288;
        }
        if ((changed & 29360128) == 0) {
            dirty |= startRestartGroup.l(openInReddit) ? 8388608 : 4194304;
        }
        final int dirtyFlags = dirty;
        // Worked example: with changed 0 and every Q or l call returning false, dirty is
        // 2+16+128+1024+8192+65536+524288+4194304 = 4793490. All of those bits lie inside
        // 23967451, so the masked value equals 4793490 and the body is skipped when t() returns
        // true. If Q(post) returns true instead, the 2 becomes 4 and the body runs.
        if ((23967451 & dirtyFlags) != 4793490 || !startRestartGroup.t()) {
            if (n_2.O()) {
                n_2.Z(-1156708304, dirtyFlags, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar (PostAppBar.kt:22)");
            }
            // This value has no key check. It is created from Boolean.FALSE only when f() returns
            // the a.a() sentinel, and otherwise the earlier holder is used.
            Object remembered = startRestartGroup.f();
            if (remembered == m0.l_2.a.a()) {
                remembered = b2_2.f(Boolean.FALSE, null, 2, null);
                startRestartGroup.J(remembered);
            }
            final w0_2<Boolean> menuOpen = (w0_2) remembered;
            // Captures post, dirtyFlags and menuOpen. TitleText later takes the post's field from
            // dirtyFlags and writes true into this menuOpen.
            final class TitleSlot extends q_2 implements nc.p_2 {
                TitleSlot() {
                    super(2);
                }

                public final void render(m0.l_2 slotComposer, int slotChanged) {
                    if ((slotChanged & 11) == 2 && slotComposer.t()) {
                        slotComposer.B();
                        return;
                    }
                    if (n_2.O()) {
                        n_2.Z(-1604306452, slotChanged, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous> (PostAppBar.kt:35)");
                    }
                    ThemeKt.AppTheme(false, (nc.p_2) t0.c_2.b(slotComposer, 1953716393, true, new TitleText(post, dirtyFlags, menuOpen)), slotComposer, 48, 1);
                    if (n_2.O()) {
                        n_2.Y();
                    }
                }

                @Override
                public Object k0(Object p1, Object p2) {
                    render((m0.l_2) p1, ((Number) p2).intValue());
                    return w_2.a;
                }
            }
            // dirtyFlags is passed to NavigateUpButton, which shifts out navigateUp's field.
            final class NavigationSlot extends q_2 implements nc.p_2 {
                NavigationSlot() {
                    super(2);
                }

                public final void render(m0.l_2 slotComposer, int slotChanged) {
                    if ((slotChanged & 11) == 2 && slotComposer.t()) {
                        slotComposer.B();
                        return;
                    }
                    if (n_2.O()) {
                        n_2.Z(695358122, slotChanged, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous> (PostAppBar.kt:47)");
                    }
                    ThemeKt.AppTheme(false, (nc.p_2) t0.c_2.b(slotComposer, -41586329, true, new NavigateUpButton(navigateUp, dirtyFlags)), slotComposer, 48, 1);
                    if (n_2.O()) {
                        n_2.Y();
                    }
                }

                @Override
                public Object k0(Object p1, Object p2) {
                    render((m0.l_2) p1, ((Number) p2).intValue());
                    return w_2.a;
                }
            }
            // A three-argument slot, so it uses mask 81 and expected value 16 rather than 11 and
            // 2.
            final class ActionsSlot extends q_2 implements nc.q_2 {
                ActionsSlot() {
                    super(3);
                }

                @Override
                public Object L(Object p1, Object p2, Object p3) {
                    render((u0_2) p1, (m0.l_2) p2, ((Number) p3).intValue());
                    return w_2.a;
                }

                public final void render(u0_2 $this$TopAppBar, m0.l_2 slotComposer, int slotChanged) {
                    p_2.f($this$TopAppBar, "$this$TopAppBar");
                    if ((slotChanged & 81) == 16 && slotComposer.t()) {
                        slotComposer.B();
                        return;
                    }
                    if (n_2.O()) {
                        n_2.Z(2107990625, slotChanged, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous> (PostAppBar.kt:57)");
                    }
                    // ActionsRow receives isFavorite, post, dirtyFlags and every callback except
                    // navigateUp.
                    ThemeKt.AppTheme(false, (nc.p_2) t0.c_2.b(slotComposer, -2073262012, true, new ActionsRow(isFavorite, removeFromFavorites, post, dirtyFlags, addToFavorites, sharePost, download, openInReddit)), slotComposer, 48, 1);
                    if (n_2.O()) {
                        n_2.Y();
                    }
                }
            }
            f_2.b((nc.p_2) t0.c_2.b(startRestartGroup, -1604306452, true, new TitleSlot()), null, (nc.p_2) t0.c_2.b(startRestartGroup, 695358122, true, new NavigationSlot()), (nc.q_2) t0.c_2.b(startRestartGroup, 2107990625, true, new ActionsSlot()), d1.b2_2.b.a(), 0L, 0.0f, startRestartGroup, 28038, 98);
            // This check is read after f_2.b has been called. Once a dismiss callback writes
            // false, the next pass skips this block.
            if (getMenuOpen(menuOpen)) {
                // Passes DismissMoreMenuAction, the confirmButton content, MoreIconSlot and
                // TitleTextSlot to h0.c_2.a. All of them use PostAppBar's menuOpen holder or post.
                final class MoreButtonSlot extends q_2 implements nc.p_2 {
                    MoreButtonSlot() {
                        super(2);
                    }

                    public final void render(m0.l_2 slotComposer, int slotChanged) {
                        if ((slotChanged & 11) == 2 && slotComposer.t()) {
                            slotComposer.B();
                            return;
                        }
                        if (n_2.O()) {
                            n_2.Z(1325239534, slotChanged, -1, "greenbits.cuteanimals.feature.posts.common.view.component.PostAppBar.<anonymous> (PostAppBar.kt:122)");
                        }
                        w0_2<Boolean> state = menuOpen;
                        slotComposer.e(1157296644);
                        boolean stateChanged = slotComposer.Q(state);
                        Object onDismiss = slotComposer.f();
                        if (stateChanged || onDismiss == m0.l_2.a.a()) {
                            onDismiss = new DismissMoreMenuAction(state);
                            slotComposer.J(onDismiss);
                        }
                        slotComposer.N();
                        h0.c_2.a((nc.a_2) onDismiss, PostAppBarSingletons.INSTANCE.confirmButton(), null, (nc.p_2) t0.c_2.b(slotComposer, 676030436, true, new MoreIconSlot(menuOpen)), (nc.p_2) t0.c_2.b(slotComposer, 1334413315, true, new TitleTextSlot(post, dirtyFlags)), null, null, 0L, 0L, null, slotComposer, 27696, 996);
                        if (n_2.O()) {
                            n_2.Y();
                        }
                    }

                    @Override
                    public Object k0(Object p1, Object p2) {
                        render((m0.l_2) p1, ((Number) p2).intValue());
                        return w_2.a;
                    }
                }
                ThemeKt.AppTheme(false, (nc.p_2) t0.c_2.b(startRestartGroup, 1325239534, true, new MoreButtonSlot()), startRestartGroup, 48, 1);
            }
            if (n_2.O()) {
                n_2.Y();
            }
        } else {
            // Taken when the masked flags equal 4793490 and t() returns true.
            startRestartGroup.B();
        }
        // y() is called on both paths. The RestartAction re-invokes PostAppBar with the same
        // captured arguments and k1_2.a(changed | 1), which is built from the caller's changed
        // value and not from dirtyFlags.
        q1_2 endRestartGroup = startRestartGroup.y();
        if (endRestartGroup != null) {
            final class RestartAction extends q_2 implements nc.p_2 {
                RestartAction() {
                    super(2);
                }

                public final void render(m0.l_2 composerInside, int force) {
                    PostAppBarKt.PostAppBar(post, isFavorite, navigateUp, addToFavorites, removeFromFavorites, sharePost, download, openInReddit, composerInside, k1_2.a(changed | 1));
                }

                @Override
                public Object k0(Object p1, Object p2) {
                    render((m0.l_2) p1, ((Number) p2).intValue());
                    return w_2.a;
                }
            }
            endRestartGroup.a(new RestartAction());
        }
    }

    /**
     * Unboxes the holder. It starts at Boolean.FALSE, and every write shown passes a boolean.
     */
    private static final boolean getMenuOpen(w0_2<Boolean> $this$menuOpen$delegate) {
        return $this$menuOpen$delegate.getValue().booleanValue();
    }

    private static final void writeMenuOpen(w0_2<Boolean> $this$menuOpen$delegate, boolean value) {
        $this$menuOpen$delegate.setValue(value);
    }

    /**
     * The action classes call this to write either menu holder. It delegates to writeMenuOpen,
     * which calls setValue.
     */
    public static final void setMenuOpen(w0_2 $this$menuOpen$delegate, boolean value) {
        writeMenuOpen($this$menuOpen$delegate, value);
    }

    /**
     * TitleText and TitleTextSlot call this entry point, passing the post's field of the dirty
     * flags.
     */
    public static final String titleOf(Post post, m0.l_2 composer, int changed) {
        return getTitle(post, composer, changed);
    }

    /**
     * Every path runs both e(-69820278) and N(), since no return sits between them.
     */
    private static final String getTitle(Post post, m0.l_2 composer, int changed) {
        composer.e(-69820278);
        if (n_2.O()) {
            n_2.Z(-69820278, changed, -1, "greenbits.cuteanimals.feature.posts.common.view.component.getTitle (PostAppBar.kt:138)");
        }
        // A null post or a null title both end up as "". For example, with post null, postName is
        // null and is replaced.
        String postName = post != null ? post.getTitle() : null;
        if (postName == null) {
            postName = "";
        }
        if (n_2.O()) {
            n_2.Y();
        }
        composer.N();
        return postName;
    }
}
