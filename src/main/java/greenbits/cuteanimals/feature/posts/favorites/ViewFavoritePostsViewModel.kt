/*
 * Loads the favourite posts once and picks the starting page from a given post id, on top of the
 * shared PostsViewModel. The init coroutine stores the first favourites emission, or its failure,
 * in postsState, and the factory lets ViewModelProvider build it with constructor arguments.
 */
package greenbits.cuteanimals.feature.posts.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.repository.FavoritesRepository
import feature.posts.viewmodel.PostsViewModel

class ViewFavoritePostsViewModel(
    favoritesRepository: FavoritesRepository,
    private val initialPostId: String,
) : PostsViewModel(favoritesRepository) {
    init {
        viewModelScope.launch {
            // runCatching keeps a failure as a Result instead of throwing, and first() takes one
            // emission only, so later changes to favourites are not picked up.
            postsState.value = kotlin.runCatching {
                getFavorites().first()
            }
        }
    }

    /**
     * Returns 0 while postsState is null or failed; indexOfFirst gives -1 if the id is not among
     * the favourites.
     */
    override fun getInitialPage(): Int =
        postsState.value?.getOrNull()?.indexOfFirst { it.id == initialPostId } ?: 0

    class Factory(
        private val favoritesRepository: FavoritesRepository,
        private val initialPostId: String,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ViewFavoritePostsViewModel(favoritesRepository, initialPostId) as T
    }
}
