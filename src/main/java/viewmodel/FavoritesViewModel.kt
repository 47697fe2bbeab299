/*
 * Exposes the favorite posts as LiveData. It registers one listener with the repository on
 * creation and removes it in onCleared. Each list the repository reports becomes the posts value,
 * and the count and the non-empty flag are derived from it. Fetch errors go to a separate stream.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.repository.FavoritesRepository
import model.Post

/**
 * The favorite posts, their count and the errors of fetching them, for as long as the view
 * model lives.
 */
class FavoritesViewModel(private val favoritesRepository: FavoritesRepository) : ViewModel() {
    private val posts = MutableLiveData<List<Post>>()
    /**
     * Derived with map, so count and nonEmpty follow every new posts value once observed, and stay
     * unset before the first list arrives.
     */
    private val count = posts.map { it.size }
    private val nonEmpty = posts.map { it.isNotEmpty() }
    private val errors = MutableLiveData<Exception>()

    private val listener = object : FavoritesRepository.Listener {
        override fun onFavoritesUpdated(favorites: List<Post>) {
            // LiveData's setValue throws off the main thread, so both callbacks must arrive there.
            posts.value = favorites
        }

        override fun onError(error: Exception) {
            errors.value = error
        }
    }

    init {
        favoritesRepository.addListener(listener)
    }

    fun getPosts(): LiveData<List<Post>> = posts

    fun readCount(): LiveData<Int> = count

    fun hasFavorites(): LiveData<Boolean> = nonEmpty

    fun getErrors(): LiveData<Exception> = errors

    override fun onCleared() = favoritesRepository.removeListener(listener)

    class Factory(private val favoritesRepository: FavoritesRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            FavoritesViewModel(favoritesRepository) as T
    }
}
