/*
 * Exercises the app's posts and favorites repositories with StandInRule in place. Posts are
 * checked for paging without repeats and for errors reaching their flow. Favorites are checked for
 * storage, listener updates and a failed fetch reaching onError. awaitCall and awaitMain bring the
 * asynchronous work back into each test.
 */
package app.repository

import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.Application
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.reddit.PostsByIdFetcher
import app.reddit.RequestQueueProvider
import app.reddit2.PostParser
import model.Post
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StandInRule
import testing.awaitCall
import testing.awaitMain

@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    @get:Rule
    val standIn = StandInRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val posts = app.postsRepository

    @Test
    fun refreshesAndAppendsPagesWithoutRepeats() {
        awaitCall { posts.refresh() }
        assertEquals(23, posts.posts.value.size)
        // The count goes from 23 after the first page to 28 once the five-post next page is
        // appended.
        awaitCall { posts.loadNextPage() }
        assertEquals(28, posts.posts.value.size)

        awaitCall { posts.refresh() }
        // Two loads of the same page at once add its posts once.
        val loads = List(2) { GlobalScope.launch(Dispatchers.Unconfined) { posts.loadNextPage() } }
        awaitMain { loads.all { it.isCompleted } }
        // 28 distinct ids and 28 posts together mean the page was added once, with nothing
        // repeated.
        assertEquals(28, posts.posts.value.map { it.id }.distinct().size)
        assertEquals(28, posts.posts.value.size)
    }

    @Test
    fun aFailedRequestReachesErrors() {
        // Started before the failure with Unconfined, so it is already collecting when the first
        // error is emitted.
        val error = GlobalScope.async(Dispatchers.Unconfined) { posts.errors.first() }
        standIn.standIn.failNext(1)
        awaitCall { posts.refresh() }
        awaitMain { error.isCompleted }
        // The failed refresh leaves the list empty.
        assertEquals(emptyList<Post>(), posts.posts.value)
    }

    private fun listener(told: MutableList<Any>) = object : FavoritesRepository.Listener {
        override fun onFavoritesUpdated(favorites: List<Post>) {
            told.add(favorites.map { it.id })
        }

        override fun onError(error: Exception) {
            told.add(error)
        }
    }

    @Test
    fun keepsFavoritesAndTellsListeners() {
        val favorites = app.favoritesRepository
        val told = mutableListOf<Any>()
        val listener = listener(told)
        favorites.addListener(listener)
        // Adding a listener reports the current favorites at once, and here there are none.
        assertEquals(listOf(emptyList<String>()), told)

        favorites.add("k3fd2j")
        awaitMain { told.size == 2 }
        favorites.add("k3f9a1")
        favorites.add("k3fd2j")
        awaitMain { told.size == 3 }
        // A repeated id keeps its first place, so the list reads k3fd2j and then k3f9a1.
        assertEquals(listOf("k3fd2j", "k3f9a1"), told.last())
        favorites.remove("k3fd2j")
        awaitMain { told.size == 4 }
        assertEquals(listOf("k3f9a1"), told.last())
        // A fresh repository on the same app reads the same ids, so favorites are stored and not
        // only held in memory.
        val sameStore = FavoritesRepository(app, PostsByIdFetcher(RequestQueueProvider.getRequestQueue(app), PostParser()))
        assertEquals(listOf("k3f9a1"), sameStore.getFavorites())

        favorites.removeListener(listener)
        val served = standIn.standIn.requestCount()
        favorites.add("k3fd2j")
        // The rising request count shows the add still fetches; the extra pass lets any callback
        // land, and the removed listener hears nothing.
        awaitMain { standIn.standIn.requestCount() > served }
        awaitMain { true }
        assertEquals(4, told.size)
    }

    @Test
    fun aFailedFavoritesFetchReachesOnError() {
        val served = standIn.standIn.requestCount()
        app.favoritesRepository.add("k3f9a1")
        awaitMain { standIn.standIn.requestCount() > served }
        // Only the fetch triggered by adding the listener fails, so its single report is an
        // Exception.
        standIn.standIn.failNext(1)
        val told = mutableListOf<Any>()
        app.favoritesRepository.addListener(listener(told))
        awaitMain { told.isNotEmpty() }
        assertTrue(told.single() is Exception)
    }
}
