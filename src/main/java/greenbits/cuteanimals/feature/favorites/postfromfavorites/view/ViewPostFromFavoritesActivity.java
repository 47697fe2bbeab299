/*
 * Pages through the user's favorite posts using the pager and adapter inherited from
 * PostPagerActivity. onCreate obtains a FavoritesViewModel and observes its post list and its
 * errors. Each delivered list replaces the adapter's contents and moves the pager to the post
 * named by currentPostId. onPageChanged updates currentPostId as the user swipes. Load errors show
 * a short toast.
 */
package greenbits.cuteanimals.feature.favorites.postfromfavorites.view;

import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import greenbits.cuteanimals.Application;
import greenbits.cuteanimals.R;

import java.util.List;

import model.Post;

import postpager.PostPagerActivity;

import viewmodel.FavoritesViewModel;

/**
 * Activity that allows to browse a user's favorited posts
 */
public class ViewPostFromFavoritesActivity extends PostPagerActivity {
    private FavoritesViewModel viewModel;
    /**
     * Latest list from the view model, kept so onPageChanged can map a page position to a post id.
     */
    private List<Post> posts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this,
                new FavoritesViewModel.Factory(((Application) getApplication()).getFavoritesRepository()));
        viewModel = viewModelProvider.get(FavoritesViewModel.class);

        observePosts();
        observeErrors();
    }

    private void observeErrors() {
        viewModel.getErrors()
                .observe(this, this::onLoadError);
    }

    private void onLoadError(Exception e) {
        Toast.makeText(this, R.string.error_getting_favorites, Toast.LENGTH_SHORT)
                .show();
    }

    private void observePosts() {
        viewModel.getPosts().observe(this, this::onPostsLoaded);
    }

    /**
     * The adapter is refilled before any position is computed, so the chosen index refers to the
     * new list.
     */
    private void onPostsLoaded(List<Post> posts) {
        this.posts = posts;
        postAdapter.posts.clear();
        postAdapter.posts.addAll(posts);
        postAdapter.notifyDataSetChanged();
        int newPosition;
        // With a known id, the loop searches the list. For example, ids [a, b, c] with
        // currentPostId "b" give position 1. An empty list also takes this branch: the loop ends
        // at 0 and the early return below avoids indexing it.
        if (currentPostId != null || posts.isEmpty()) {
            newPosition = 0;
            while (newPosition < posts.size()) {
                if (posts.get(newPosition).getId().equals(currentPostId)) {
                    break;
                }
                newPosition++;
            }
            // the current post is no longer among the favorites
            if (newPosition >= posts.size()) {
                onPostsDisplayed();
                return;
            }
        } else {
            // First load: the caller's "initial_position" extra, default 0, picks the page, and
            // its id is recorded. The extra must be a valid index into posts.
            newPosition = getIntent().getIntExtra("initial_position", 0);
            currentPostId = posts.get(newPosition).getId();
        }
        viewPager.setCurrentItem(newPosition, false);
        onPostsDisplayed();
    }

    @Override
    protected void onPageChanged(PostAdapter adapter, int position) {
        // Assumes the pager shows the same list stored in posts, in the same order.
        currentPostId = posts.get(position).getId();
    }

    /**
     * Posts arrive through the view model observer, so nothing is loaded here.
     */
    @Override
    protected void onPagerReady(ViewPager pager, PostAdapter adapter) {

    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {

    }
}
