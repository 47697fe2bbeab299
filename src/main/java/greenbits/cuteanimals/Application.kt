/*
 * Builds, in onCreate, one request queue and one parser that both fetchers share. From those
 * fetchers it builds the two repositories and the RedditStream that screens reach through the
 * application object.
 */
package greenbits.cuteanimals

import app.reddit.PostsByIdFetcher
import app.reddit.RequestQueueProvider
import app.reddit.SubredditFetcher
import app.reddit2.PostParser
import app.repository.FavoritesRepository
import app.repository.PostsRepository
import kotlinx.coroutines.Dispatchers
import reddit.RedditStream

/**
 * Builds the one instance of each repository that every screen shares.
 */
class Application : android.app.Application() {
    /**
     * Readable from anywhere but set only in onCreate; reading either repository before onCreate
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var postsRepository: PostsRepository
        private set
    lateinit var favoritesRepository: FavoritesRepository
        private set
    private lateinit var zallaTia: RedditStream

    override fun onCreate() {
        super.onCreate()
        val requestQueue = RequestQueueProvider.getRequestQueue(this)
        val parser = PostParser()
        val subredditFetcher = SubredditFetcher(requestQueue, parser)
        val postsByIdFetcher = PostsByIdFetcher(requestQueue, parser)
        postsRepository = PostsRepository(subredditFetcher, postsByIdFetcher, Dispatchers.IO)
        favoritesRepository = FavoritesRepository(this, postsByIdFetcher)
        zallaTia = RedditStream(subredditFetcher, postsByIdFetcher)
    }

    fun getZallaTia(): RedditStream = zallaTia
}
