/*
 * Shows the app-wide RedditStream as an endless grid in a ComposeView. The posts live in Compose
 * state seeded from the stream. Each load the grid requests asks the stream for its next page and,
 * on success, copies the stream's whole list back into the state.
 */
package home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.ui.posts.InfinitePostList
import greenbits.cuteanimals.Application
import greenbits.cuteanimals.R
import greenbits.cuteanimals.feature.zallatia.view.ViewPostFromZallaTiaActivity
import postpager.PostPagerActivity
import theme.AppTheme

/**
 * The r/aww stream as an endless grid; a post opens in the stream's pager.
 */
class HomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val stream = (requireActivity().application as Application).getZallaTia()
        return ComposeView(requireContext()).apply {
            setContent {
                // stream.posts is a read-only view of the list the stream appends to, so the state
                // holds a copy and gets a fresh copy after each load, which recomposes the grid.
                // The stream outlives the view, so a recreated view starts with every page loaded
                // so far.
                var posts by remember { mutableStateOf(stream.posts.toList()) }
                AppTheme {
                    InfinitePostList(
                        posts = posts,
                        onClick = { post ->
                            startActivity(
                                Intent(requireContext(), ViewPostFromZallaTiaActivity::class.java)
                                    .putExtra(PostPagerActivity.EXTRA_POST_ID, post.id)
                            )
                        },
                        loadMorePosts = {
                            stream.loadMore { added, _ ->
                                if (added != null) {
                                    // Runs even when the page added nothing new, because a failure
                                    // is marked by a null list, not an empty one.
                                    posts = stream.posts.toList()
                                } else {
                                    // On failure only a toast shows: the posts stay as they were,
                                    // and the stream's cursor is unchanged, so the next load asks
                                    // for the same page again.
                                    Toast.makeText(context, R.string.error_getting_posts, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}
