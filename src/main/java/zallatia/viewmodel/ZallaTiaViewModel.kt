/*
 * Exposes repository posts to the UI as LiveData view state and turns repository errors into
 * signal events. Two coroutines started at construction collect the repository's posts and errors
 * flows for the view model's lifetime. loadMore and refresh only launch repository calls, and new
 * posts reach the state through the posts collector. A nested factory builds the view model from a
 * given repository.
 */
package zallatia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.repository.PostsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import model.Post

class ZallaTiaViewModel(private val postsRepository: PostsRepository) : ViewModel() {

    data class ViewState(val posts: List<Post>, val loading: Boolean)

    private val mutableState = MutableLiveData<ViewState>()
    val state: LiveData<ViewState>
        get() = mutableState

    private val errorChannel = MutableSharedFlow<Unit>()
    val errorSignals: SharedFlow<Unit> = errorChannel

    init {
        viewModelScope.launch {
            // Each emission replaces the whole state and clears the loading flag.
            postsRepository.posts.collect { posts ->
                mutableState.value = ViewState(posts, false)
            }
        }

        // Every repository error is forwarded as a signal to observers.
        viewModelScope.launch {
            postsRepository.errors.collect {
                // With no replay configured, a signal emitted while nothing collects errorSignals
                // is dropped.
                errorChannel.emit(Unit)
            }
        }
    }

    fun loadMore(): Job {
        return viewModelScope.launch {
            postsRepository.loadNextPage()
        }
    }

    fun refresh(): Job {
        return viewModelScope.launch {
            // Before the first posts emission the state is null, so copy yields null and stays
            // null.
            mutableState.value = mutableState.value?.copy(loading = true)
            postsRepository.refresh()
            mutableState.value = mutableState.value?.copy(loading = false)
        }
    }

    class ZallaTiaViewModelFactory(private val postsRepository: PostsRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast only holds when this view model type is
            // requested.
            return ZallaTiaViewModel(postsRepository) as T
        }
    }
}
