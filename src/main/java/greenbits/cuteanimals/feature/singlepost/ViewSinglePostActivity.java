/*
 * Shows the single post named by the path of the intent's data URI. onSetup takes the second path
 * segment as the post id and fetches the RedditStream from the application. onPagerReady asks that
 * stream to load the post and appends it to the adapter. A URI with fewer than two segments shows
 * an error toast and switches to MainActivity.
 */
package greenbits.cuteanimals.feature.singlepost;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import greenbits.cuteanimals.Application;
import greenbits.cuteanimals.MainActivity;
import greenbits.cuteanimals.R;

import java.util.Collections;
import java.util.List;

import model.Post;

import postpager.PostPagerActivity;

import reddit.RedditStream;

/**
 * Activity that allows the user to view a single post.
 */
public class ViewSinglePostActivity extends PostPagerActivity {
    private RedditStream repository;

    /**
     * An intent without data yields an empty list, which onSetup treats as an invalid link.
     */
    private List<String> getPostPathSegments() {
        Uri data = getIntent().getData();
        if (data != null) {
            return data.getPathSegments();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        List<String> postPathSegments = getPostPathSegments();
        // For a path "/a/b" the segments are [a, b] and the id is "b"; a path "/a" has one segment
        // and is rejected.
        if (postPathSegments.size() < 2) {
            Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT)
                    .show();
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            currentPostId = postPathSegments.get(1);
            repository = ((Application) getApplication()).getZallaTia();
        }
        // savedInstanceState is null only on first creation, so recreating the activity does not
        // log the event again.
        if (savedInstanceState == null) {
            FirebaseAnalytics.getInstance(this)
                    .logEvent("link_opened", null);
        }
    }

    @Override
    protected void onPageChanged(PostAdapter adapter, int position) {

    }

    @Override
    protected void onPagerReady(final ViewPager viewPager, final PostAdapter adapter) {
        // The adapter starts empty and gets exactly one post from this callback.
        repository.loadPost(currentPostId, new RedditStream.PostCallback() {
            @Override
            public void onPostLoaded(Post post) {
                adapter.posts.add(post);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                // The callback can arrive after the activity is destroyed; in that case the toast
                // is skipped.
                if (isDestroyed()) {
                    return;
                }
                Toast.makeText(ViewSinglePostActivity.this,
                        R.string.error_getting_posts,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
