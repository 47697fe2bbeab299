/*
 * Renders the favorites screen. FavoritesScreen observes a FavoritesViewModel's posts LiveData and
 * shows PostList, or FavoritesPrompt when the list is empty; if the caller leaves the view model
 * defaulted, it is resolved from the ViewModelStoreOwner. Both functions use $changed bit flags
 * (and FavoritesScreen a $default mask) to decide whether to run their body or call B() instead.
 * Each then registers a restart object with the scope, which calls the same function again with
 * the captured arguments.
 */
package app.favorites;

import androidx.compose.ui.platform.c1_2;
import androidx.compose.ui.platform.c4_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.p0_2;

import bc.w_2;

import d1.b2_2;

import h0.r0_2;
import h0.v0_2;
import h0.v1_2;

import java.util.List;

import m0.f_2;
import m0.i_2;
import m0.j2_2;
import m0.k1_2;
import m0.l_2;
import m0.n_2;
import m0.o2_2;
import m0.q1_2;
import m0.s1_2;

import m2.e_2;
import m2.r_2;

import nc.q_2;

import q1.h0_2;

import s1.g_2;

import x.c_2;
import x.p_2;
import x.s_2;
import x.w0_2;
import x.z0_2;

import y0.b_2;
import y0.h_2;

import post.Post;
import app.ui.posts.PostListKt;
import viewmodel.FavoritesViewModel;

public final class FavoritesScreenKt {
    public static final void FavoritesPrompt(l_2 $composer, int $changed) {
        l_2 composer = $composer.q(1458181671);
        // The body is bypassed only when $changed is 0 and composer.t() returns true; any set bit
        // in $changed forces it to run.
        if ($changed == 0 && composer.t()) {
            composer.B();
        } else {
            if (n_2.O()) {
                n_2.Z(1458181671, $changed, -1, "greenbits.cuteanimals.feature.favorites.view.FavoritesPrompt (FavoritesScreen.kt:43)");
            }

            b_2.b_3 horizontalAlignment = b_2.a.d();
            c_2.e_2 verticalArrangement = c_2.a.b();
            h_2.a_2 modifierCompanion = h_2.r;
            h_2 fillModifier = w0_2.k(modifierCompanion, 0.0F, 1, null);
            // Column layout node, emitted inline
            composer.e(-483455358);
            h0_2 measurePolicy = p_2.a(verticalArrangement, horizontalAlignment, composer, 54);
            composer.e(-1323940314);
            e_2 density = composer.D(c1_2.d());
            r_2 layoutDirection = composer.D(c1_2.g());
            c4_2 viewConfiguration = composer.D(c1_2.i());
            g_2.a_2 nodeCompanion = g_2.p;
            nc.a_2<g_2> nodeFactory = nodeCompanion.a();
            q_2<s1_2<g_2>, l_2, Integer, w_2> content = q1.w_2.a(fillModifier);
            if (!(composer.w() instanceof f_2)) {
                i_2.c();
            }
            composer.s();
            // composer.n() chooses between creating a new node through nodeFactory and the H()
            // path; either way the updater below then writes the node's properties.
            if (composer.n()) {
                composer.m(nodeFactory);
            } else {
                composer.H();
            }

            composer.v();
            l_2 updater = o2_2.a(composer);
            // Four values are written, each paired with its own nodeCompanion accessor: the
            // measure policy, plus the density, layout direction and view configuration read from
            // c1_2 above.
            o2_2.b(updater, measurePolicy, nodeCompanion.d());
            o2_2.b(updater, density, nodeCompanion.b());
            o2_2.b(updater, layoutDirection, nodeCompanion.c());
            o2_2.b(updater, viewConfiguration, nodeCompanion.f());
            composer.h();
            content.L(s1_2.a(s1_2.b(composer)), composer, 0);
            composer.e(2058660585);
            s_2 columnScope = s_2.a;
            composer.e(1912656241);
            h1.c_2 icon = j0.b_2.a(i0.a_2.a.a());
            long tint = b2_2.b.c();
            r0_2.b(icon, null, w0_2.p(modifierCompanion, m2.h_2.h(50)), tint, composer, 3504, 0);
            z0_2.a(w0_2.p(modifierCompanion, m2.h_2.h(15)), composer, 6);
            v1_2.b(v1.f_2.a(greenbits.cuteanimals.R.string.your_favorites_appear_here, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, v0_2.a.c(composer, v0_2.b).f(), composer, 0, 0, 65534);
            // These five closing calls mirror the five openings above in reverse (four e(...)
            // calls and s(), which O() matches), so adding a group needs a matching pair.
            composer.N();
            composer.N();
            composer.O();
            composer.N();
            composer.N();
            if (n_2.O()) {
                n_2.Y();
            }
        }

        // Re-run this composable when its scope is invalidated
        q1_2 scope = composer.y();
        if (scope != null) {
            final class FavoritesPromptRestart extends oc.q_2 implements nc.p_2 {
                FavoritesPromptRestart() {
                    super(2);
                }

                public final void invoke(l_2 restartComposer, int force) {
                    // Runs again with $changed plus bit 0, passed through k1_2.a.
                    FavoritesScreenKt.FavoritesPrompt(restartComposer, k1_2.a($changed | 1));
                }

                @Override
                public Object k0(Object composerArg, Object forceArg) {
                    invoke((l_2) composerArg, ((Number) forceArg).intValue());
                    return w_2.a;
                }
            }
            scope.a(new FavoritesPromptRestart());
        }
    }

    public static final void FavoritesScreen(nc.l_2<? super Post, w_2> onPostClick, FavoritesViewModel viewModel, l_2 $composer, int $changed, int $default) {
        oc.p_2.f(onPostClick, "onPostClick");
        l_2 composer = $composer.q(2075705343);
        int dirty;
        // onPostClick's change state sits in bits 1–3 (mask 14): a defaulted argument sets 6,
        // known bits are kept, and otherwise composer.l(onPostClick) picks 4 or 2.
        if (($default & 1) != 0) {
            dirty = $changed | 6;
        } else if (($changed & 14) == 0) {
            dirty = (composer.l(onPostClick) ? 4 : 2) | $changed;
        } else {
            dirty = $changed;
        }

        int viewModelDefault = $default & 2;
        int flags = viewModelDefault != 0 ? dirty | 16 : dirty;
        // Example: $changed 0, $default 2 and composer.l returning false give dirty 2 and flags
        // 18; 18 & 91 = 18, so the body is bypassed if composer.t() is true. A set bit 0 or bit 3
        // in $changed breaks the match, and only a defaulted viewModel can take this path.
        if (viewModelDefault == 2 && (flags & 91) == 18 && composer.t()) {
            composer.B();
        } else {
            composer.p();
            // With bit 0 of $changed set and composer.G() false, the view model is not looked up
            // again: the passed one is kept and bits 4–6 are cleared as after a lookup.
            if (($changed & 1) != 0 && !composer.G()) {
                composer.B();
                if (viewModelDefault != 0) {
                    flags &= -113;
                }
            } else if (viewModelDefault != 0) {
                // Resolve the view model from the current ViewModelStoreOwner
                composer.e(1729797275);
                // Without an owner, an IllegalStateException is thrown here.
                p0_2 owner = k3.a_2.a_5.a(composer, 6);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString());
                }
                // Owners that are androidx.lifecycle.h_2 supply their own extras through k(); any
                // other owner gets j3.a_2.a_3.b.
                j3.a_2 extras = owner instanceof androidx.lifecycle.h_2 ? ((androidx.lifecycle.h_2) owner).k() : j3.a_2.a_3.b;
                j0_2 model = k3.b_2.b(FavoritesViewModel.class, owner, null, null, extras, composer, 36936, 0);
                composer.N();
                viewModel = (FavoritesViewModel) model;
                // -113 is ~112, so this clears viewModel's bits 4–6 once the instance is resolved.
                flags &= -113;
            }
            composer.P();
            if (n_2.O()) {
                n_2.Z(2075705343, flags, -1, "greenbits.cuteanimals.feature.favorites.view.FavoritesScreen (FavoritesScreen.kt:25)");
            }

            LiveData<List<Post>> livePosts = viewModel.getPosts();
            oc.p_2.e(livePosts, "viewModel.posts");
            // The LiveData becomes a state whose initial value is cc.q_2.k(); each currentPosts
            // call reads its value at that moment.
            j2_2 postsState = u0.a_2.a(livePosts, cc.q_2.k(), composer, 56);
            List<Post> posts = currentPosts(postsState);
            oc.p_2.e(posts, "posts");
            // Each branch opens its own e(...) group, and the single N() after them closes
            // whichever one ran.
            if (posts.isEmpty()) {
                composer.e(-343994241);
                FavoritesPrompt(composer, 0);
            } else {
                composer.e(-343994390);
                List<Post> shownPosts = currentPosts(postsState);
                oc.p_2.e(shownPosts, "posts");
                // Shifting by 3 moves onPostClick's bits 1–3 into bits 4–6, which & 112 keeps (the
                // slot a second parameter uses here); for example, flags 4 gives 32, so PostList
                // gets 392 | 32 = 424.
                int shifted = flags << 3;
                PostListKt.PostList(shownPosts, onPostClick, w0_2.k(h_2.r, 0.0F, 1, null), null, 0, composer, 392 | shifted & 112, 24);
            }
            composer.N();

            if (n_2.O()) {
                n_2.Y();
            }
        }

        q1_2 scope = composer.y();
        if (scope != null) {
            // The restart gets the instance resolved here; $default is passed unchanged, so the
            // bit-0 check decides whether it is resolved again.
            FavoritesViewModel boundViewModel = viewModel;
            final class FavoritesScreenRestart extends oc.q_2 implements nc.p_2 {
                FavoritesScreenRestart() {
                    super(2);
                }

                public final void invoke(l_2 restartComposer, int force) {
                    FavoritesScreenKt.FavoritesScreen(onPostClick, boundViewModel, restartComposer, k1_2.a($changed | 1), $default);
                }

                @Override
                public Object k0(Object composerArg, Object forceArg) {
                    invoke((l_2) composerArg, ((Number) forceArg).intValue());
                    return w_2.a;
                }
            }
            scope.a(new FavoritesScreenRestart());
        }
    }

    private static final List<Post> currentPosts(j2_2<? extends List<Post>> state) {
        return state.getValue();
    }
}
