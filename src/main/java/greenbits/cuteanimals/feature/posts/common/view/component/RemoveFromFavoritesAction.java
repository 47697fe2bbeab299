/*
 * Zero-argument callback that holds a removal callback and a post. invoke runs invokeAction and
 * returns Unit.INSTANCE.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import model.Post;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Built by ActionsRow only when isFavorite is TRUE. The captured post goes through Intrinsics.checkNotNull before
 * removeFromFavorites receives it.
 */
final class RemoveFromFavoritesAction extends Lambda<Unit> implements Function0<Unit> {
    final Post post;
    final Function1<? super Post, Unit> removeFromFavorites;

    RemoveFromFavoritesAction(Function1<? super Post, Unit> removeFromFavorites, Post post) {
        super(0);
        this.removeFromFavorites = removeFromFavorites;
        this.post = post;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        // ActionsRow builds this action after testing only isFavorite, so post can be null here.
        // Kotlin's checkNotNull then throws a NullPointerException before removeFromFavorites is
        // reached.
        Intrinsics.checkNotNull(post);
        removeFromFavorites.invoke(post);
    }
}
