/*
 * Shows the posts held in the view model's state as an endless list inside a pull-to-refresh box,
 * with a toast for each error signal. Pulling down calls refresh, and reaching the end of the list
 * calls loadMore. The spinner follows the state's loading flag.
 */
package zallatia

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.ui.posts.InfinitePostList
import greenbits.cuteanimals.R
import model.Post
import zallatia.viewmodel.ZallaTiaViewModel

/**
 * The r/aww stream as an endless grid; pulling it down refreshes it from the first page.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StreamPostsScreen(onOpen: (Post) -> Unit, viewModel: ZallaTiaViewModel) {
    val context = LocalContext.current
    // Keyed on the view model, so collection restarts only when a different view model is passed,
    // and it stops when this leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.errorSignals.collect {
            Toast.makeText(context, R.string.error_getting_posts, Toast.LENGTH_SHORT).show()
        }
    }
    // Null until the LiveData holds a value, hence the fallbacks below: no posts and not
    // refreshing.
    val state by viewModel.state.observeAsState()
    val refreshState = rememberPullRefreshState(
        refreshing = state?.loading == true,
        onRefresh = { viewModel.refresh() }
    )
    Box(modifier = Modifier.fillMaxSize().pullRefresh(refreshState)) {
        InfinitePostList(
            posts = state?.posts ?: emptyList(),
            onClick = onOpen,
            loadMorePosts = { viewModel.loadMore() }
        )
        // Drawn after the list so it sits on top of it.
        PullRefreshIndicator(
            refreshing = state?.loading == true,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}
