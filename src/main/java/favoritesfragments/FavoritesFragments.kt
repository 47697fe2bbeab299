/*
 * Hosts the favorites screens in fragments, each returning a ComposeView that draws its content
 * inside AppTheme. FavoritesFragment builds the favorites view model from the application's
 * FavoritesRepository and starts the favorites pager when a post is clicked. PromptFragment shows
 * only the empty-favorites prompt and needs no view model.
 */
package favoritesfragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.favorites.FavoritesPrompt
import app.favorites.FavoritesScreen
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.feature.favorites.postfromfavorites.view.ViewPostFromFavoritesActivity
import theme.AppTheme
import viewmodel.FavoritesViewModel

/**
 * The favorite posts as a grid; a post opens in the favorites' pager at its position.
 */
class FavoritesFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val repository = (requireActivity().application as Application).favoritesRepository
        // Scoped to the activity, so fragments of that activity share one view model and it
        // outlives this fragment's view; the factory is used only when no view model exists yet.
        val viewModel = ViewModelProvider(requireActivity(), FavoritesViewModel.Factory(repository))
            .get(FavoritesViewModel::class.java)
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The screen and the click handler read the same view model, so the position
                    // sent is the post's index in the list the grid observes. A click needs a
                    // shown grid, and the grid shows only for a non-empty observed list.
                    FavoritesScreen(
                        onPostClick = { post ->
                            startActivity(
                                Intent(requireContext(), ViewPostFromFavoritesActivity::class.java)
                                    .putExtra("initial_position", viewModel.getPosts().value!!.indexOf(post))
                            )
                        },
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

/**
 * Tells that favorites will appear here, while there are none.
 */
class PromptFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { AppTheme { FavoritesPrompt() } }
        }
}
