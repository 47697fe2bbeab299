/*
 * Pages through the posts held by the application's RedditStream, starting at currentPostId.
 * onPagerReady fills the adapter from the stream and jumps to that post. onPageChanged moves
 * currentPostId one step forward or back. On the last page it requests more posts, which
 * onPostsPage appends or reports with a toast.
 */
package greenbits.cuteanimals.feature.zallatia.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import greenbits.cuteanimals.Application;
import greenbits.cuteanimals.R;

import java.util.List;

import model.Post;

import postpager.PostPagerActivity;

import reddit.RedditStream;

public class ViewPostFromZallaTiaActivity extends PostPagerActivity {
    private RedditStream repository;

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        repository = ((Application) getApplication()).getZallaTia();
    }

    @Override
    protected void onPageChanged(PostAdapter adapter, int position) {
        // Example: with currentPostId at index 4, a move to page 5 takes nextPostId and a move to
        // 3 takes previousPostId. Equal positions leave it unchanged. Only one step is applied per
        // change.
        int currentPosition = repository.indexOf(currentPostId);
        if (position > currentPosition) {
            currentPostId = repository.nextPostId(currentPostId);
        } else if (position < currentPosition) {
            currentPostId = repository.previousPostId(currentPostId);
        }

        // reached the last page, fetch more posts
        if (position == adapter.getCount() - 1) {
            repository.loadMore((posts, error) -> onPostsPage(adapter, posts, error));
        }
    }

    private void onPostsPage(PostAdapter adapter, List<Post> posts, Throwable error) {
        // A null list is treated as a failure; the error argument is not read.
        if (posts != null) {
            adapter.posts.addAll(posts);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, R.string.error_getting_posts, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onPagerReady(ViewPager pager, PostAdapter adapter) {
        adapter.posts.addAll(repository.getPosts());
        adapter.notifyDataSetChanged();
        // The adapter holds the stream's posts in the same order, so indexOf gives the page for
        // currentPostId.
        pager.setCurrentItem(repository.indexOf(currentPostId));
    }
}
