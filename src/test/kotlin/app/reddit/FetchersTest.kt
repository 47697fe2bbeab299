/*
 * Runs SubredditFetcher and PostsByIdFetcher with StandInRule in place and checks the listings
 * they parse. Both fetchers report through callbacks, so each test stores the result from
 * onSuccess and waits on the main looper until it arrives.
 */
package app.reddit

import androidx.test.core.app.ApplicationProvider
import app.reddit2.PostParser
import model.PostListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StandInRule
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class FetchersTest {
    @get:Rule
    val standIn = StandInRule()

    /**
     * Both fetchers share one queue from RequestQueueProvider.
     */
    private val queue = RequestQueueProvider.getRequestQueue(ApplicationProvider.getApplicationContext())
    private val subredditFetcher = SubredditFetcher(queue, PostParser())

    private fun fetchHot(after: String?): PostListing {
        var listing: PostListing? = null
        subredditFetcher.fetchHot(after, object : SubredditFetcher.ListingCallback {
            override fun onSuccess(result: PostListing) {
                listing = result
            }

            // Turns any failure into an AssertionError instead of a listing.
            override fun onError(t: Throwable) = throw AssertionError(t)
        })
        awaitMain { listing != null }
        return listing!!
    }

    @Test
    fun fetchesPagesWithoutStickiedAndSnakePosts() {
        val first = fetchHot(null)
        // The first page yields 23 posts, none of them the stickied k3fb0e and none titled with
        // Snake, and it yields a cursor for the next page.
        assertEquals(23, first.posts.size)
        assertEquals("t3_k3g10r", first.after)
        assertFalse(first.posts.any { it.id == "k3fb0e" || it.title.contains("Snake") })

        val next = fetchHot(first.after)
        // Passing that cursor returns the five posts that follow it, in order.
        assertEquals(listOf("k3g11r", "k3g12r", "k3g13r", "k3g14r", "k3g15r"), next.posts.map { it.id })
        // The last page's null cursor stays null, not the text "null".
        assertNull(next.after)
    }

    @Test
    fun fetchesPostsById() {
        var listing: PostListing? = null
        PostsByIdFetcher(queue, PostParser()).fetchPostsById(listOf("k3fd2j", "k3f9a1"),
            object : PostsByIdFetcher.PostsByIdCallback {
                override fun onSuccess(result: PostListing) {
                    listing = result
                }

                override fun onError(error: Exception) = throw AssertionError(error)
            })
        awaitMain { listing != null }
        // Titles come back in the order in which the ids were asked for.
        assertEquals(listOf("Bunny loaf on a blanket", "Kitten discovers a sunbeam"), listing!!.posts.map { it.title })
        // A fetch by id gives no cursor.
        assertNull(listing!!.after)
    }
}
