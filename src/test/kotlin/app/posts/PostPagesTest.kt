package app.posts

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.feature.posts.stream.ViewStreamPostsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testing.StandInRule
import testing.awaitCall

/** The pages of the stream pager, drawn for real so that their pixels can be read. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostPagesTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<ViewStreamPostsActivity>

    private fun openStreamAt(postId: String) {
        awaitCall { app.postsRepository.refresh() }
        scenario = ActivityScenario.launch(ViewStreamPostsActivity.createIntent(app, postId))
    }

    @After
    fun close() = scenario.close()

    @Test
    fun theImageShowsAndZoomsPansAndPinchesBack() {
        openStreamAt("k3f9a1")
        val pager = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        // Each capture draws the page; the picture is 38 x 48, so the square page shows background at its sides.
        fun colorAt(x: Float, y: Float) = pager.captureToImage().asAndroidBitmap().let {
            it.getPixel((x * it.width).toInt(), (y * it.height).toInt())
        }
        val picture = 0xFFE63939.toInt()
        compose.waitUntil(10_000) { colorAt(0.5f, 0.5f) == picture }
        assertNotEquals(picture, colorAt(0.03f, 0.5f))

        pager.performTouchInput { doubleClick() }
        compose.waitUntil(10_000) { colorAt(0.03f, 0.5f) == picture }

        // At zoom 2 the picture is twice the page's height, and a pan moves it as far as the finger.
        pager.performTouchInput { down(center); moveBy(Offset(0f, height * 0.6f)); up() }
        compose.waitForIdle()
        assertNotEquals(picture, colorAt(0.5f, 0.05f))
        assertEquals(picture, colorAt(0.5f, 0.2f))

        // Pinching back out to zoom 1 puts the picture back in the middle.
        pager.performTouchInput {
            down(0, center - Offset(0f, height * 0.3f))
            down(1, center + Offset(0f, height * 0.3f))
            updatePointerTo(0, center - Offset(0f, 10f))
            updatePointerTo(1, center + Offset(0f, 10f))
            move()
            up(0)
            up(1)
        }
        compose.waitForIdle()
        assertEquals(picture, colorAt(0.5f, 0.05f))
        assertNotEquals(picture, colorAt(0.03f, 0.5f))
    }

    @Test
    fun theVideoPlaysOnlyWhileCurrentAndResumed() {
        openStreamAt("k3f9b7")
        var player: Player? = null
        // The page is told it is current once the pager reports its first page.
        compose.waitUntil(10_000) {
            scenario.onActivity { player = it.window.decorView.findPlayerView()?.player }
            player?.playWhenReady == true
        }

        scenario.moveToState(Lifecycle.State.STARTED)
        assertFalse(player!!.playWhenReady)

        // Held past half way, the drag makes the next page current while the video still shows;
        // a resume then leaves it stopped.
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.onRoot().performTouchInput { down(center); moveBy(Offset(-width * 0.7f, 0f)) }
        compose.waitUntil(10_000) { !player!!.playWhenReady }
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        assertFalse(player!!.playWhenReady)
        compose.onRoot().performTouchInput { up() }
    }

    private fun View.findPlayerView(): PlayerView? =
        this as? PlayerView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.findPlayerView() }
}
