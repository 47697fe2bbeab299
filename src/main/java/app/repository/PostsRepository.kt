/*
 * Wraps callback-based subreddit and post fetchers as suspend calls and keeps a paged list of hot
 * posts in a StateFlow. refresh replaces the list with the first page, and loadNextPage appends
 * the page after the stored cursor; both run on the IO dispatcher. Their failures go to the errors
 * flow rather than being thrown, while getPostById returns a Result.
 */
package app.repository

import app.reddit.PostsByIdFetcher
import app.reddit.SubredditFetcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.Volatile
import model.Post
import model.PostListing

class PostsRepository(
    private val subredditFetcher: SubredditFetcher,
    private val postsByIdFetcher: PostsByIdFetcher,
    private val ioDispatcher: CoroutineDispatcher
) {
    private val postsState = MutableStateFlow<List<Post>>(emptyList())
    /**
     * With no replay or buffer, emit suspends until every current collector takes the error, and
     * an error emitted with no collector is dropped.
     */
    private val mutableErrors = MutableSharedFlow<Throwable>()

    /**
     * Holds the token from the latest page response and feeds the next loadNextPage; refresh
     * resets it.
     */
    @Volatile
    private var cursor: String? = null
    val posts: StateFlow<List<Post>> = postsState

    val errors: SharedFlow<Throwable> = mutableErrors

    suspend fun refresh() = withContext<Unit>(ioDispatcher) {
        try {
            val response = requestPage(null)
            cursor = response.after
            postsState.value = response.posts
        } catch (e: Throwable) {
            mutableErrors.emit(e)
        }
    }

    suspend fun loadNextPage() = withContext<Unit>(ioDispatcher) {
        try {
            val response = requestPage(cursor)
            cursor = response.after
            // E.g. with loaded ids {a, b}, a page of [b, c] appends only c.
            val seenIds = postsState.value.map { it.id }.toHashSet()
            // Appends only posts whose ids are not loaded yet.
            postsState.value += response.posts.filter { it.id !in seenIds }
        } catch (e: Throwable) {
            mutableErrors.emit(e)
        }
    }

    suspend fun getPostById(postId: String): Result<Post> = suspendCoroutine { continuation ->
        postsByIdFetcher.fetchPostsById(listOf(postId), object : PostsByIdFetcher.PostsByIdCallback {
            override fun onError(error: Exception) {
                continuation.resume(Result.failure(error))
            }

            override fun onSuccess(response: PostListing) {
                // A deleted or unknown post comes back as an empty listing, and so as a failure.
                continuation.resume(runCatching { response.posts.first() })
            }
        })
    }

    /**
     * Turns fetchHot's callbacks into one suspension, rethrowing errors so that refresh and
     * loadNextPage catch them.
     */
    private suspend fun requestPage(cursor: String?): PostListing = suspendCoroutine { continuation ->
        subredditFetcher.fetchHot(cursor, object : SubredditFetcher.ListingCallback {
            override fun onSuccess(response: PostListing) {
                continuation.resume(response)
            }

            override fun onError(error: Throwable) {
                continuation.resumeWithException(error)
            }
        })
    }
}
