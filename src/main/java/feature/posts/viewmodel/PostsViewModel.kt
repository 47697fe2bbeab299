/*
 * Turns a callback-based favorites repository into a replayed shared flow, then combines it with
 * subclass-supplied posts, the current page and a permission flag into one screen state.
 * Subclasses publish posts by setting postsState, and no state is emitted before that. Adding or
 * removing a favorite writes to the repository, then emits true or false on a separate action
 * flow.
 */
package feature.posts.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.FavoritesRepository
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import model.Post

abstract class PostsViewModel(
    private val favoritesRepository: FavoritesRepository
) : ViewModel() {

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped.
     */
    private val favoriteAction = MutableSharedFlow<Boolean>()

    // Emits the repository's favorites while the listener is registered.
    private val favorites: SharedFlow<List<Post>> =
        channelFlow<List<Post>> {
            val listener = object : FavoritesRepository.Listener {
                override fun onFavoritesUpdated(favorites: List<Post>) {
                    // send suspends but this callback cannot, so each update is sent from its own
                    // coroutine.
                    viewModelScope.launch { send(favorites) }
                }

                override fun onError(error: Exception) {
                    // Cancels the producer with the error as cause, which also runs awaitClose and
                    // unregisters the listener.
                    cancel(error.message ?: "", error)
                }
            }

            // The listener stays registered only while the shared flow has subscribers. The last
            // update is replayed, so a screen that subscribes after it still gets it.
            favoritesRepository.addListener(listener)

            awaitClose {
                favoritesRepository.removeListener(listener)
            }
        }.shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(),
            replay = 1
        )

    // Null until the subclass has the posts, which the screen state waits for.
    protected val postsState = MutableStateFlow<Result<List<Post>>?>(null)

    protected abstract fun getInitialPage(): Int

    private val currentPage = MutableStateFlow(0)

    private val isPermissionRequestShown = MutableStateFlow(false)

    /**
     * combine emits only once all four flows have a value, so favorites must deliver at least
     * once. posts[page] throws when the page is out of range, for example page 2 with two posts.
     */
    private val screenState: Flow<PostsUiState> = combine(postsState.filterNotNull(), favorites, currentPage, isPermissionRequestShown) { result, favorites, page, isPermissionRequestShown ->
        val posts = result.getOrThrow()
        PostsUiState.Success(
            posts = posts,
            currentPost = posts[page],
            initialPage = getInitialPage(),
            isFavorite = posts[page] in favorites,
            showPermissionRequest = isPermissionRequestShown
        )
    }.catch<PostsUiState> {
        // Any failure, including a failed result from getOrThrow, ends the combined flow here, so
        // later page or favorite changes bring no new state.
        emit(PostsUiState.Error)
    }

    open fun addToFavorites(postId: String) {
        favoritesRepository.add(postId)
        viewModelScope.launch { favoriteAction.emit(true) }
    }

    open fun removeFromFavorites(postId: String) {
        favoritesRepository.remove(postId)
        viewModelScope.launch { favoriteAction.emit(false) }
    }

    open fun getFavoriteAction(): SharedFlow<Boolean> = favoriteAction

    protected fun getFavorites() = favorites

    open fun getScreenState(): Flow<PostsUiState> = screenState

    open fun setCurrentPage(currentPage: Int) {
        this.currentPage.value = currentPage
    }

    open fun showPermissionRequest(show: Boolean) {
        isPermissionRequestShown.value = show
    }
}
