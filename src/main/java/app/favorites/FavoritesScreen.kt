/*
 * Shows the favorite posts from FavoritesViewModel as a grid, or a centered prompt when the list
 * is empty. The screen observes the view model's LiveData as Compose state, so each new list it
 * emits recomposes the screen and picks between PostList and FavoritesPrompt.
 */
package app.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.posts.PostList
import greenbits.cuteanimals.R
import model.Post
import viewmodel.FavoritesViewModel

/**
 * The favorite posts as a grid, or a prompt while there are none.
 */
@Composable
fun FavoritesScreen(onPostClick: (Post) -> Unit, viewModel: FavoritesViewModel = viewModel()) {
    // Until the LiveData holds a value, the state starts as an empty list, so the prompt shows
    // first.
    val posts by viewModel.getPosts().observeAsState(emptyList())
    if (posts.isEmpty()) {
        FavoritesPrompt()
    } else {
        PostList(posts, onPostClick, Modifier.fillMaxSize())
    }
}

@Composable
fun FavoritesPrompt() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon only decorates the text below it, so it has no content description.
        Icon(Icons.Filled.Favorite, contentDescription = null, modifier = Modifier.size(50.dp), tint = Color.Gray)
        Spacer(Modifier.size(15.dp))
        Text(stringResource(R.string.your_favorites_appear_here), style = MaterialTheme.typography.subtitle1)
    }
}
