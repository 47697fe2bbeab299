/*
 * Shows posts as a fixed-column lazy grid of square, clickable tiles, with optional paging on top.
 * InfinitePostList creates the grid state and column count, hands both to PostList, and runs one
 * effect that watches the grid layout and asks for more posts when scrolling nears the end. Each
 * tile chooses its preview URL only after it is laid out, and overlays a play icon on video posts.
 */
package app.ui.posts

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import greenbits.cuteanimals.R
import kotlinx.coroutines.flow.filter
import model.Post
import model.PostMediaType

@Composable
fun InfinitePostList(posts: List<Post>, onClick: (Post) -> Unit, loadMorePosts: () -> Unit) {
    val listState = rememberLazyGridState()
    // Because the effect below starts only once, reading through this state lets it call the
    // newest loadMorePosts rather than the one from the first composition.
    val currentLoadMore by rememberUpdatedState(newValue = loadMorePosts)
    val context = LocalContext.current
    // Read once and remembered; the same value sets the grid's columns and the one-row threshold
    // below, so both stay in step.
    val columns = remember {
        context.resources.getInteger(R.integer.span_count)
    }
    // The constant key starts this effect once and keeps it for the life of the composable, even
    // when posts change.
    LaunchedEffect(true) {
        // Becomes true once the last visible item is within one row of the end of the list
        val shouldLoadMore = derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val totalItemsNumber = layoutInfo.totalItemsCount
            // With 30 items and 3 columns, loading triggers once index 26 is visible; an empty
            // grid falls back to 0, and 0 >= -4 triggers at once.
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            lastVisibleItemIndex >= totalItemsNumber - 1 - columns
        }
        // snapshotFlow emits only changed values and the filter keeps true, so each false-to-true
        // change calls load once; staying near the end does not call it again.
        snapshotFlow {
            shouldLoadMore.value
        }.filter { it }.collect {
            currentLoadMore.invoke()
        }
    }
    PostList(posts = posts, onClick = onClick, state = listState, columns = columns)
}

@Composable
fun PostList(
    posts: List<Post>,
    onClick: (Post) -> Unit,
    modifier: Modifier = Modifier,
    state: LazyGridState = rememberLazyGridState(),
    columns: Int = integerResource(R.integer.span_count)
) {
    LazyVerticalGrid(
        modifier = modifier,
        state = state,
        columns = GridCells.Fixed(columns),
        contentPadding = PaddingValues(1.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Keying by id keeps each tile's state and the scroll position when the list changes;
        // duplicate ids make the grid throw.
        items(posts, {post -> post.id}) {post ->
            Post(post, modifier = Modifier
                .aspectRatio(1F)
                .clickable {
                    onClick(post)
                })
        }
    }
}

@Composable
private fun Post(post: Post, modifier: Modifier = Modifier) {
    // Kept as state so that setting it after layout recomposes the image with the chosen URL.
    var previewUrl by remember { mutableStateOf("") }
    Box(contentAlignment = Alignment.Center) {
        // The caller's square, clickable modifier goes on the Image. previewImageUrls must not be
        // empty, or the fallback index throws. For previews of widths 150, 320 and 640 px, a 300
        // px tile picks 320 and a 700 px tile falls back to 150.
        Image(
            painter = rememberAsyncImagePainter(
                model = previewUrl,
                placeholder = painterResource(R.drawable.placeholder),
            ),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = modifier.onGloballyPositioned { coordinates ->
                // Pick the first preview at least as wide as the laid-out image, else the first one
                previewUrl =
                    (post.previewImageUrls.firstOrNull { coordinates.size.width <= it.width }
                        ?: post.previewImageUrls[0]).url
            })
        // Only video posts get a 48 dp white play icon, centred over the tile by the Box.
        if(post.mediaType == PostMediaType.VIDEO) {
            Icon(painter = painterResource(id = R.drawable.play_circle_outline),
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier
                    .size(48.dp))
        }
    }
}
