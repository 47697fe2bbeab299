package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import model.Post;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The captured post goes through Intrinsics.checkNotNull before sharePost gets it. ActionsRow passes post != null
 * alongside this action.
 */
final class ShareAction extends Lambda<Unit> implements Function0<Unit> {
    final Post post;
    final Function1<? super Post, Unit> sharePost;

    ShareAction(Function1<? super Post, Unit> sharePost, Post post) {
        super(0);
        this.sharePost = sharePost;
        this.post = post;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    public final void invokeAction() {
        Intrinsics.checkNotNull(post);
        sharePost.invoke(post);
    }
}
