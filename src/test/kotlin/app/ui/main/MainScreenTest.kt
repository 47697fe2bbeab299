/*
 * Drives MainActivity under Robolectric with the RedditStandIn server started by StandInRule, and
 * checks the Compose stream grid, its paging, the error toast and the taps that start the pager
 * activities. StandInRule has order 0, so the server is up before the compose rule and the
 * activity start. Each test launches the activity through start, and close shuts the scenario
 * afterwards. Loads are awaited by polling postsRepository with awaitMain, which idles the main
 * looper between checks.
 */
package app.ui.main

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.feature.posts.favorites.ViewFavoritePostsActivity
import greenbits.cuteanimals.feature.posts.stream.ViewStreamPostsActivity
import greenbits.cuteanimals.ui.main.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.StandInRule
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: Activity

    // A grid cell: clickable, with no role (the tabs have one), on screen.
    private val cell = hasClickAction() and SemanticsMatcher("no role") {
        SemanticsProperties.Role !in it.config && it.boundsInRoot.left >= 0 && it.boundsInRoot.left < 320
    }

    private fun start() {
        // onActivity keeps the activity so that tests can read the intent it starts through
        // shadowOf.
        scenario = ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    @After
    fun close() = scenario.close()

    /**
     * Polls until the repository holds exactly count posts; a size that skips past count waits out
     * awaitMain's ten-second timeout.
     */
    private fun waitForPosts(count: Int) = awaitMain { app.postsRepository.posts.value.size == count }

    @Test
    fun theStreamShowsTheFirstPageAndLoadsTheNextAtItsEnd() {
        start()
        waitForPosts(23)
        assertTrue(compose.onAllNodes(cell).fetchSemanticsNodes().isNotEmpty())
        // Scrolling to index 22, the last of the 23 first posts, makes the screen ask for the next
        // page. The repository then reaching 28 posts, all with distinct ids, shows that 5 new
        // posts were added rather than repeats.
        compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToIndex(22)
        waitForPosts(28)
        assertEquals(28, app.postsRepository.posts.value.map { it.id }.distinct().size)
    }

    @Test
    fun aFailedLoadShowsTheError() {
        // The server's next API request answers HTTP 500, so the first load fails.
        standIn.standIn.failNext(1)
        start()
        // The error reaches the screen through the main looper, which compose's waitUntil runs only while a frame is due.
        awaitMain { ShadowToast.getTextOfLatestToast() == "Could not get the posts" }
    }

    @Test
    fun tappingAStreamPostOpensItsPager() {
        start()
        waitForPosts(23)
        compose.onAllNodes(cell)[0].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ViewStreamPostsActivity::class.java.name, started.component!!.className)
        // The first cell on screen is expected to pass post id k3f9a1 as the initial_post_id
        // extra.
        assertEquals("k3f9a1", started.getStringExtra("initial_post_id"))
    }

    @Test
    fun theFavoritesPageShowsThePromptThenTheFavorite() {
        start()
        compose.onNodeWithText("Favorites").performClick()
        compose.onNodeWithText("Your favorites appear here").assertIsDisplayed()
        // Before any favorite is added, no node shows the count 1.
        assertTrue(compose.onAllNodesWithText("1").fetchSemanticsNodes().isEmpty())

        app.favoritesRepository.add("k3fd9k")
        // waitUntil polls for up to 10 seconds for the count text to appear after the add.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(cell)[0].performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ViewFavoritePostsActivity::class.java.name, started.component!!.className)
        assertEquals("k3fd9k", started.getStringExtra("initial_post_id"))
    }
}
