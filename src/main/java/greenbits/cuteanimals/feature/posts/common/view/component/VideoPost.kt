/*
 * Plays a post's HLS video in a looping ExoPlayer shown through a PlayerView, with the post's
 * first preview image loaded by Coil as artwork. One player is built per post URL; its
 * playWhenReady follows the caller's flag, and a lifecycle observer saves the position and pauses
 * on ON_PAUSE, then seeks back and resumes on ON_RESUME. Disposing the effect removes that
 * observer and releases the player. A player listener feeds a keepScreenOn state that the view
 * picks up in its update block.
 */
package greenbits.cuteanimals.feature.posts.common.view.component

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import model.Post

@Composable
fun VideoPost(
    post: Post,
    playWhenReady: Boolean,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Starts true, so the screen stays on until the listener, attached only on ON_RESUME, reports
    // otherwise.
    val keepScreenOn = remember { mutableStateOf(true) }
    val playerListener = remember {
        object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                keepScreenOn.value = playWhenReady
            }
        }
    }
    // Keyed by URL and saveable, so the position survives configuration changes but resets to 0
    // when a different post is shown.
    val playbackPosition = rememberSaveable(post.url) { mutableStateOf(0L) }
    // Built once per post and kept across recompositions; it starts from the beginning and is
    // released in onDispose.
    val player = remember(post.url) { createPlayer(context, post.url).apply { seekTo(0) } }

    // The effect restarts whenever playWhenReady changes, so each new value is pushed to the
    // player once on launch.
    LaunchedEffect(player, playWhenReady) {
        snapshotFlow { playWhenReady }.collect { player.playWhenReady = it }
    }
    // Keeps the latest lambda, so the observer registered once below still reads the current
    // playWhenReady and player.
    val eventHandler = rememberUpdatedState<(Lifecycle.Event) -> Unit> { event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // Seeks before re-enabling playback, so playback resumes from the saved spot
                // instead of where the player last was.
                player.seekTo(playbackPosition.value)
                player.addListener(playerListener)
                player.playWhenReady = playWhenReady
            }
            Lifecycle.Event.ON_PAUSE -> {
                // The position is captured before pausing and detaching the listener; keepScreenOn
                // then keeps its last value until the next resume.
                playbackPosition.value = player.currentPosition
                player.playWhenReady = false
                player.removeListener(playerListener)
            }
            else -> Unit
        }
    }

    val currentLifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Runs again only when the lifecycle owner or the player changes.
    DisposableEffect(currentLifecycleOwner.value, player) {
        val lifecycle = currentLifecycleOwner.value.lifecycle
        val lifecycleObserver = LifecycleEventObserver { _, event -> eventHandler.value(event) }
        lifecycle.addObserver(lifecycleObserver)

        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
            // The player is owned by this effect; a new URL gives a new player, which disposes
            // this effect and releases the old one.
            player.release()
        }
    }

    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                controllerAutoShow = false
                bindArtwork(this, post)
                this.player = player
            }
        },
        modifier = modifier.fillMaxWidth(),
        update = { view ->
            view.keepScreenOn = keepScreenOn.value
            view.player = player
        }
    )
}

private fun createPlayer(context: Context, videoUrl: String): Player {
    val trackSelection = AdaptiveTrackSelection.Factory()
    val playerTrackSelector = DefaultTrackSelector(context, trackSelection)

    return ExoPlayer.Builder(context)
        .setTrackSelector(playerTrackSelector)
        .build().apply {
            val dataSourceFactory: DataSource.Factory = DefaultDataSource.Factory(context)
            val mediaSource = HlsMediaSource.Factory(DefaultHlsDataSourceFactory(dataSourceFactory))
                .createMediaSource(MediaItem.Builder()
                    .setUri(videoUrl)
                    .build())
            // Loops the single item forever.
            repeatMode = Player.REPEAT_MODE_ONE
            setMediaSource(mediaSource)
            // Buffering starts at once, but playback waits until playWhenReady is set.
            prepare()
        }
}

private fun bindArtwork(playerView: PlayerView, post: Post) {
    val context = playerView.context
    val request = ImageRequest.Builder(context)
        .data(post.previewImageUrls.first().url)
        .target(object : Target {
            // Only a successful load sets the artwork; start and error leave the view unchanged.
            override fun onSuccess(result: Drawable) = playerView.setDefaultArtwork(result)
            override fun onStart(placeholder: Drawable?) = Unit
            override fun onError(error: Drawable?) = Unit
        })
        .build()
    context.imageLoader.enqueue(request)
}
