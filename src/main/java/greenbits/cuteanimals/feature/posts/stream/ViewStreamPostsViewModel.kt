/*
 * Streams every posts list from the repository into postsState and reports where the initial post
 * sits, so the screen opens on it. Collection runs in viewModelScope and ends when the ViewModel
 * is cleared.
 */
package greenbits.cuteanimals.feature.posts.stream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import app.repository.FavoritesRepository
import app.repository.PostsRepository

import feature.posts.viewmodel.PostsViewModel

class ViewStreamPostsViewModel(
    private val postsRepository: PostsRepository,
    favoritesRepository: FavoritesRepository,
    private val initialPostId: String
) : PostsViewModel(favoritesRepository) {

    init {
        viewModelScope.launch {
            // Each emission replaces the previous list with a success result.
            postsRepository.posts.collect { posts ->
                postsState.value = Result.success(posts)
            }
        }
    }

    // Position of the initial post in the loaded posts: -1 if it is missing, 0 while nothing is loaded.
    override fun getInitialPage(): Int = postsState.value?.getOrNull()?.indexOfFirst {
        // For ids [a, b, c] and initialPostId "b" this gives 1. A failure result also gives 0,
        // since getOrNull returns null.
        it.id == initialPostId
    } ?: 0

    class Factory(
        private val postsRepository: PostsRepository,
        private val favoritesRepository: FavoritesRepository,
        private val initialPostId: String
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and this type is always built; the unchecked cast holds only when
         * ViewStreamPostsViewModel is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            ViewStreamPostsViewModel(
                postsRepository,
                favoritesRepository,
                initialPostId
            ) as T
    }
}
