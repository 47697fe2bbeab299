/*
 * Shows a two-page main screen: a top bar, a swipeable pager and a bottom bar whose two items
 * switch pages. A single pager state ties everything together. The bottom items read its current
 * page to decide which is selected, and scroll it when tapped. The pager builds each page's view
 * model through the composition's view model store owner and starts a detail activity with the
 * tapped post's id. The favorites item shows a badge driven by the count that the passed-in view
 * model reports.
 */
package app.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.favorites.FavoritesScreen
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.feature.posts.favorites.ViewFavoritePostsActivity
import greenbits.cuteanimals.feature.posts.stream.ViewStreamPostsActivity
import kotlinx.coroutines.launch
import zallatia.StreamPostsScreen
import viewmodel.FavoritesViewModel
import zallatia.viewmodel.ZallaTiaViewModel

/**
 * Hosts the two swipeable pages (stream and favorites) with bottom navigation.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MainScreen(viewModel: FavoritesViewModel) {
    // Shared by both bottom items and the pager, so swiping and tapping stay in sync; the page
    // starts at index 0 (stream).
    val pagerState = rememberPagerState()

    Scaffold(
        topBar = { TopAppBar(title = { Text("Cute Animals") }) },
        bottomBar = {
            BottomNavigation(backgroundColor = MaterialTheme.colors.surface) {
                // The click handler is not a suspend function, so the animated scroll runs in a
                // coroutine tied to this composition; it is cancelled if the bar leaves
                // composition.
                val scope = rememberCoroutineScope()
                // Index 0 here must match the `page == 0` branch in the pager below.
                BottomNavigationItem(
                    selected = pagerState.currentPage == 0,
                    onClick = { scope.launch { pagerState.animateScrollToPage(0) } },
                    icon = { Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Stream") },
                    label = { Text("Stream") },
                    selectedContentColor = MaterialTheme.colors.primary,
                    unselectedContentColor = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                )
                // Index 1 reaches the pager's else branch, which shows favorites.
                BottomNavigationItem(
                    selected = pagerState.currentPage == 1,
                    onClick = { scope.launch { pagerState.animateScrollToPage(1) } },
                    icon = {
                        val count by viewModel.readCount().observeAsState(0)
                        BadgedBox(badge = {
                            if (count > 0) {
                                // Resets content alpha to high so the badge is not drawn with a
                                // dimmed alpha inherited from the navigation item.
                                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                                    // The count starts at 0 until the LiveData emits, so no badge
                                    // appears before the first value, and none appears for a count
                                    // of zero.
                                    Badge(
                                        backgroundColor = MaterialTheme.colors.primaryVariant,
                                        contentColor = Color.White
                                    ) { Text(count.toString()) }
                                }
                            }
                        }) { Icon(imageVector = Icons.Filled.Favorite, contentDescription = "Favorites") }
                    },
                    label = { Text("Favorites") },
                    selectedContentColor = MaterialTheme.colors.primary,
                    unselectedContentColor = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                )
            }
        }
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)) {
            // Throws a ClassCastException if the application context is not this app's Application
            // subclass; the repositories come from it.
            val application = LocalContext.current.applicationContext as Application
            // Fails with a NullPointerException if no view model store owner is provided in this
            // composition.
            val owner = LocalViewModelStoreOwner.current!!
            // Captured outside the pager so both page lambdas can start activities with it.
            val context = LocalContext.current
            // The count of 2 must match the two branches: page 0 is the stream, and every other
            // index shows favorites.
            HorizontalPager(count = 2, state = pagerState) { page ->
                if (page == 0) {
                    // Remember keeps the instance across recompositions of this page; the provider
                    // returns the owner's stored instance, so the factory is only used when none
                    // exists yet.
                    val streamViewModel = remember {
                        ViewModelProvider(
                            owner,
                            ZallaTiaViewModel.ZallaTiaViewModelFactory(application.postsRepository)
                        ).get(ZallaTiaViewModel::class.java)
                    }
                    // Tapping a post opens the stream detail activity, passing only the post's id.
                    StreamPostsScreen(
                        onOpen = { post ->
                            context.startActivity(
                                ViewStreamPostsActivity.createIntent(context, post.id)
                            )
                        },
                        viewModel = streamViewModel
                    )
                } else {
                    // Same lookup as the stream page, keyed by the favorites view model class in
                    // the same owner.
                    val favoritesViewModel = remember {
                        ViewModelProvider(
                            owner,
                            FavoritesViewModel.Factory(application.favoritesRepository)
                        ).get(FavoritesViewModel::class.java)
                    }
                    // Tapping a favorite opens its detail activity by post id.
                    FavoritesScreen(
                        onPostClick = { post ->
                            context.startActivity(
                                ViewFavoritePostsActivity.createIntent(context, post.id)
                            )
                        },
                        viewModel = favoritesViewModel
                    )
                }
            }
        }
    }
}
