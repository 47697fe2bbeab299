/*
 * Drives the post pagers and the single-post screen through their real activities with StandInRule
 * in place, and checks what they show and which intents, toasts and downloads they start. Each
 * test opens one activity, either through ActivityScenario via open, which also captures the
 * activity, or by building it directly. Any scenario is closed after each test. Waits poll the
 * semantics tree for up to ten seconds instead of asserting at once, because posts arrive
 * asynchronously.
 */
package app.posts

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.feature.posts.favorites.ViewFavoritePostsActivity
import greenbits.cuteanimals.feature.posts.singlepost.ViewSinglePostActivity
import greenbits.cuteanimals.feature.posts.stream.ViewStreamPostsActivity
import greenbits.cuteanimals.ui.main.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StandInRule
import testing.awaitCall
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class PostsScreenTest {
    /**
     * Order 0 wraps StandInRule around the compose rule, so it is set up before any activity
     * starts and torn down after the activity is gone.
     */
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nullable because the test that builds its activity with Robolectric never sets it, and close
     * then skips it.
     */
    private var scenario: ActivityScenario<out Activity>? = null
    private lateinit var activity: Activity

    private fun <A : Activity> open(intent: Intent) {
        // onActivity runs on the main thread and stores the launched activity for nextStarted.
        scenario = ActivityScenario.launch<A>(intent).onActivity { activity = it }
    }

    /**
     * Collects all matches with fetchSemanticsNodes, which does not throw while nothing matches
     * yet, so waitUntil keeps polling.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForDescription(description: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Robolectric hands out each started intent once, so consecutive calls return successive
     * intents.
     */
    private fun nextStarted(): Intent = shadowOf(activity).nextStartedActivity

    @After
    fun close() {
        scenario?.close()
    }

    private fun openStreamAt(postId: String) {
        // The repository is refreshed before launch, so the pager opens with the posts already
        // loaded.
        awaitCall { app.postsRepository.refresh() }
        open<ViewStreamPostsActivity>(ViewStreamPostsActivity.createIntent(app, postId))
    }

    @Test
    fun theStreamPagerOpensAtThePostAndSwipesToTheNext() {
        openStreamAt("k3fa2c")
        waitForText("Otters holding hands")
        // The swipe moves to the post that follows k3fa2c in the loaded order.
        compose.onRoot().performTouchInput { swipeLeft() }
        waitForText("Hamster eats a tiny burrito")
    }

    @Test
    fun favoriteTogglesThePost() {
        openStreamAt("k3f9a1")
        waitForText("Kitten discovers a sunbeam")
        compose.onNodeWithContentDescription("Add to favorites").performClick()
        compose.waitUntil { ShadowToast.getTextOfLatestToast() == "Added to favorites" }
        waitForDescription("Remove from favorites")
        // The toast, the switched content description and the stored ids each confirm the change.
        assertEquals(listOf("k3f9a1"), app.favoritesRepository.getFavorites())

        compose.onNodeWithContentDescription("Remove from favorites").performClick()
        compose.waitUntil { ShadowToast.getTextOfLatestToast() == "Removed from favorites" }
        waitForDescription("Add to favorites")
        assertEquals(emptyList<String>(), app.favoritesRepository.getFavorites())
    }

    @Test
    fun sharesOpensAndDownloads() {
        openStreamAt("k3f9a1")
        waitForText("Kitten discovers a sunbeam")
        compose.onNodeWithContentDescription("Share").performClick()
        // Share starts a chooser, and the text is carried by the intent the chooser wraps.
        val shared = nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Uses startsWith because more text follows the link.
        assertTrue(shared.startsWith("Kitten discovers a sunbeam\n\nhttps://petpics.example/posts/k3f9a1"))

        compose.onNodeWithTag("moreOptions").performClick()
        compose.onNodeWithText("Open in Reddit").performClick()
        assertEquals(Uri.parse("https://reddit.com/k3f9a1"), nextStarted().data)

        // Each menu choice needs the menu opened first.
        compose.onNodeWithTag("moreOptions").performClick()
        compose.onNodeWithText("Download").performClick()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // For this post, Download queues exactly one DownloadManager request, for the preview
        // image URL.
        assertEquals(1, downloads.requestCount)
        assertEquals(Uri.parse("https://preview.redd.it/k3f9a1.jpg?auto=webp&s=9a1src"), shadowOf(downloads.getRequest(0)).uri)

        compose.onRoot().performTouchInput { swipeLeft() }
        waitForText("Puppy meets snow for the first time")
        compose.onNodeWithTag("moreOptions").performClick()
        compose.onNodeWithText("Download").performClick()
        // For the next post, Download instead starts a view of a web page that carries the post's
        // permalink, URL-encoded, as a query parameter.
        assertEquals(
            "https://redditsave.com/info?url=https%3A%2F%2Fwww.reddit.com%2Fr%2Faww%2Fcomments%2Fk3f9b7%2Fpuppy_meets_snow_for_the_first_time%2F",
            nextStarted().dataString
        )
    }

    @Test
    fun theTitleOpensADialogWithTheWholeTitle() {
        openStreamAt("k3f9a1")
        waitForText("Kitten discovers a sunbeam")
        compose.onNodeWithText("Kitten discovers a sunbeam").performClick()
        compose.onNodeWithText("Close").assertIsDisplayed()
        // The dialog repeats the title, so two nodes carry it while the dialog is open and one
        // after Close.
        assertEquals(2, compose.onAllNodesWithText("Kitten discovers a sunbeam").fetchSemanticsNodes().size)
        compose.onNodeWithText("Close").performClick()
        assertEquals(1, compose.onAllNodesWithText("Kitten discovers a sunbeam").fetchSemanticsNodes().size)
    }

    @Test
    fun theFavoritesPagerOpensAtTheFavorite() {
        app.favoritesRepository.add("k3f9a1")
        app.favoritesRepository.add("k3fd9k")
        // Opened at the second favorite, so the pager must start there rather than at the first.
        open<ViewFavoritePostsActivity>(ViewFavoritePostsActivity.createIntent(app, "k3fd9k"))
        waitForText("Duckling parade")
    }

    @Test
    fun aLinkShowsItsPost() {
        // The post id comes from the link's path, with no posts loaded beforehand.
        open<ViewSinglePostActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://petpics.example/posts/k3fe7n")).setClass(app, ViewSinglePostActivity::class.java))
        waitForText("Baby goat learns to jump")
    }

    @Test
    fun aLinkWithoutAPostIdOpensTheMainScreen() {
        // Built without a scenario because the activity finishes during create, so scenario stays
        // null.
        activity = Robolectric.buildActivity(
            ViewSinglePostActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://petpics.example/"))
        ).create().get()
        assertEquals("Invalid link", ShadowToast.getTextOfLatestToast())
        // A link without a post id shows a toast, starts MainActivity and finishes.
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailedLoadOrAnUnknownPostShowsTheErrorAndCloses() {
        // Only the first request fails, so the first link's fetch fails outright.
        standIn.standIn.failNext(1)
        // The second link names no post, so the fetch succeeds with an empty listing.
        for (postId in listOf("k3fe7n", "zz0000")) {
            // Cleared so that the previous iteration's toast cannot satisfy the wait.
            ShadowToast.reset()
            open<ViewSinglePostActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("https://petpics.example/posts/$postId")).setClass(app, ViewSinglePostActivity::class.java))
            compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Could not get the post" }
            awaitMain { activity.isFinishing }
            // Closed inside the loop, so each link gets its own activity.
            scenario?.close()
        }
    }
}
