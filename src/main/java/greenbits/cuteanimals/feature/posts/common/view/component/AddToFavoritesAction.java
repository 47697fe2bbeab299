package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import model.Post;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Built by ActionsRow only when isFavorite is FALSE. The captured post goes through Intrinsics.checkNotNull before
 * addToFavorites receives it.
 */
final class AddToFavoritesAction extends Lambda<Unit> implements Function0<Unit> {
    final Post post;
    final Function1<? super Post, Unit> addToFavorites;

    AddToFavoritesAction(Function1<? super Post, Unit> addToFavorites, Post post) {
        super(0);
        this.addToFavorites = addToFavorites;
        this.post = post;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        Intrinsics.checkNotNull(post);
        addToFavorites.invoke(post);
    }
}
