package feature.posts.viewmodel

import model.Post

/**
 * What the post pager shows: [initialPage] is where the pager opens, and
 * [showPermissionRequest] asks for the storage permission prompt.
 */
sealed class PostsUiState {
    object Loading : PostsUiState()

    object Error : PostsUiState()

    data class Success(
        val posts: List<Post>,
        val currentPost: Post,
        val initialPage: Int,
        val isFavorite: Boolean,
        val showPermissionRequest: Boolean
    ) : PostsUiState()
}
