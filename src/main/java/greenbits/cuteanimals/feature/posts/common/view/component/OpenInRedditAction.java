/*
 * Zero-argument callback for the dropdown's open-in-Reddit item. MenuContent builds it from the
 * openInReddit callback, the post and ActionsRow's dropdown holder. invoke delegates to
 * invokeAction and returns Unit.INSTANCE.
 */
package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import model.Post;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OpenInRedditAction extends Lambda<Unit> implements Function0<Unit> {
    final Post post;
    /**
     * This is the holder created in ActionsRow.render, not PostAppBar's menuOpen, so clearing it
     * affects only the dropdown's expanded value.
     */
    final MutableState<Boolean> menuOpen;
    final Function1<? super String, Unit> openInReddit;

    OpenInRedditAction(Function1<? super String, Unit> openInReddit, Post post, MutableState<Boolean> menuOpen) {
        super(0);
        this.openInReddit = openInReddit;
        this.post = post;
        this.menuOpen = menuOpen;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    /**
     * Closes the dropdown first, then passes post.getId(), not the post itself, to openInReddit.
     * The post goes through Intrinsics.checkNotNull before getId is called.
     */
    public final void invokeAction() {
        PostAppBarKt.setMenuOpen(this.menuOpen, false);
        Intrinsics.checkNotNull(post);
        openInReddit.invoke(post.getId());
    }
}
