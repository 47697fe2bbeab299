package app.repository

import android.content.Context
import app.reddit.PostsByIdFetcher
import model.Post
import model.PostListing

/**
 * The favorite post ids, kept in shared preferences in the order they were added. Each listener
 * is told the favorite posts, fetched by id, when it registers and after each change; a fetch that
 * a later change overtook is not told.
 */
class FavoritesRepository(context: Context, private val postsByIdFetcher: PostsByIdFetcher) {

    interface Listener {
        fun onFavoritesUpdated(favorites: List<Post>)
        fun onError(error: Exception)
    }

    private val preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<Listener>()

    fun getFavorites(): List<String> =
        preferences.getString(KEY_IDS, "")!!.split(',').filter { it.isNotEmpty() }

    fun add(postId: String) {
        val ids = getFavorites()
        if (postId !in ids) save(ids + postId)
    }

    fun remove(postId: String) = save(getFavorites() - postId)

    fun addListener(listener: Listener) {
        listeners += listener
        notify(listOf(listener))
    }

    fun removeListener(listener: Listener) {
        listeners -= listener
    }

    private fun save(ids: List<String>) {
        preferences.edit().putString(KEY_IDS, ids.joinToString(",")).apply()
        notify(listeners.toList())
    }

    private fun notify(targets: List<Listener>) {
        val ids = getFavorites()
        if (ids.isEmpty()) {
            targets.forEach { it.onFavoritesUpdated(emptyList()) }
            return
        }
        postsByIdFetcher.fetchPostsById(ids, object : PostsByIdFetcher.PostsByIdCallback {
            override fun onSuccess(listing: PostListing) {
                if (ids != getFavorites()) return
                targets.filter { it in listeners }.forEach { it.onFavoritesUpdated(listing.posts) }
            }

            override fun onError(error: Exception) =
                targets.filter { it in listeners }.forEach { it.onError(error) }
        })
    }

    private companion object {
        const val KEY_IDS = "ids"
    }
}
