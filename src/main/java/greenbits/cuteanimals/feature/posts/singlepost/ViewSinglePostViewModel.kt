/*
 * Loads one post by id into the postsState shared through PostsViewModel, as a one-element list,
 * so the paging PostsScreen can show a single post.
 */
package greenbits.cuteanimals.feature.posts.singlepost

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import app.repository.FavoritesRepository
import app.repository.PostsRepository

import feature.posts.viewmodel.PostsViewModel

open class ViewSinglePostViewModel(
    private val postsRepository: PostsRepository,
    favoritesRepository: FavoritesRepository,
    private val postId: String
) : PostsViewModel(favoritesRepository) {

    init {
        viewModelScope.launch {
            // A successful lookup becomes a list holding just that post; a failed one stays a
            // failure.
            postsState.value = postsRepository.getPostById(postId).map { listOf(it) }
        }
    }

    class Factory(
        private val postsRepository: PostsRepository,
        private val favoritesRepository: FavoritesRepository,
        private val postId: String
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and this type is always built; the unchecked cast holds only when
         * ViewSinglePostViewModel is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) =
            ViewSinglePostViewModel(
                postsRepository,
                favoritesRepository,
                postId
            ) as T
    }

    /**
     * The list holds at most one post, so paging starts at 0.
     */
    override fun getInitialPage() = 0
}
