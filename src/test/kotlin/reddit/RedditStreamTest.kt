/*
 * Checks the stream returned by getZallaTia against the RedditStandIn server's data. It covers
 * paging with loadMore, lookups of neighbours by id across the pages loaded so far, failure on an
 * HTTP 500, and loading single posts with loadPost. The local loadMore wraps the callback and runs
 * the main looper until it fires, then returns the page's posts, or null when the callback gave
 * none.
 */
package reddit

import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.Application
import model.Post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StandInRule
import testing.awaitMain

@RunWith(RobolectricTestRunner::class)
class RedditStreamTest {
    @get:Rule
    val standIn = StandInRule()

    private val stream = ApplicationProvider.getApplicationContext<Application>().getZallaTia()

    private fun loadMore(): List<Post>? {
        // Stays null until the callback runs, which is what awaitMain waits on.
        var page: Pair<List<Post>?, Throwable?>? = null
        stream.loadMore { posts, error -> page = posts to error }
        awaitMain { page != null }
        return page!!.first
    }

    @Test
    fun walksThePagesLoadedSoFar() {
        assertEquals(23, loadMore()!!.size)
        assertEquals("k3f9b7", stream.nextPostId("k3f9a1"))
        assertEquals("k3fb5f", stream.previousPostId("k3fc6h"))
        assertNull(stream.previousPostId("k3f9a1"))
        // k3g10r is the last post loaded so far, so it has no next until another page arrives.
        assertNull(stream.nextPostId("k3g10r"))

        assertEquals(listOf("k3g11r", "k3g12r", "k3g13r", "k3g14r", "k3g15r"), loadMore()!!.map { it.id })
        assertEquals("k3g11r", stream.nextPostId("k3g10r"))
        // The first post of the second page takes index 23, right after the 23 posts of the first.
        assertEquals(23, stream.indexOf("k3g11r"))

        standIn.standIn.failNext(1)
        assertNull(loadMore())
    }

    @Test
    fun loadsOnePost() {
        var loaded: Any? = null
        val callback = object : RedditStream.PostCallback {
            override fun onPostLoaded(post: Post) {
                loaded = post
            }

            override fun onError(throwable: Throwable) {
                loaded = throwable
            }
        }
        stream.loadPost("k3fd9k", callback)
        awaitMain { loaded != null }
        assertEquals("Duckling parade", (loaded as Post).title)

        loaded = null
        stream.loadPost("nothere", callback)
        awaitMain { loaded != null }
        // An unknown id reaches onError as a NoSuchElementException.
        assert(loaded is NoSuchElementException)
    }
}
