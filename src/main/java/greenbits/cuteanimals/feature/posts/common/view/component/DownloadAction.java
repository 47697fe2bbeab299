package greenbits.cuteanimals.feature.posts.common.view.component;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import model.Post;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DownloadAction extends Lambda<Unit> implements Function0<Unit> {
    final Post post;
    final MutableState<Boolean> menuOpen;
    final Function1<? super Post, Unit> download;

    DownloadAction(Function1<? super Post, Unit> download, Post post, MutableState<Boolean> menuOpen) {
        super(0);
        this.download = download;
        this.post = post;
        this.menuOpen = menuOpen;
    }

    @Override
    public Unit invoke() {
        invokeAction();
        return Unit.INSTANCE;
    }

    /**
     * Closes the dropdown before calling download, so the menu is already closed even if the
     * callback throws. The post goes through Intrinsics.checkNotNull first.
     */
    public final void invokeAction() {
        PostAppBarKt.setMenuOpen(this.menuOpen, false);
        Intrinsics.checkNotNull(post);
        download.invoke(post);
    }
}
