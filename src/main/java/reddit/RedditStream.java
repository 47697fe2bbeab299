package reddit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import app.reddit.PostsByIdFetcher;
import app.reddit.SubredditFetcher;

import model.Post;
import model.PostListing;

/**
 * The r/aww stream loaded so far, page by page, for the pager screens that walk through it.
 */
public class RedditStream {

    public interface PostCallback {
        void onPostLoaded(Post post);
        void onError(Throwable throwable);
    }

    /**
     * Gets the posts a page added, or null and the error when it failed.
     */
    public interface PageCallback {
        void onPage(List<Post> posts, Throwable error);
    }

    private final SubredditFetcher subredditFetcher;
    private final PostsByIdFetcher postsByIdFetcher;
    private final List<Post> posts = new ArrayList<>();
    private String after;

    public RedditStream(SubredditFetcher subredditFetcher, PostsByIdFetcher postsByIdFetcher) {
        this.subredditFetcher = subredditFetcher;
        this.postsByIdFetcher = postsByIdFetcher;
    }

    public List<Post> getPosts() {
        return Collections.unmodifiableList(posts);
    }

    /**
     * -1 when no loaded post has this id.
     */
    public int indexOf(String postId) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getId().equals(postId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null when the post is the last one loaded or is not loaded.
     */
    public String nextPostId(String postId) {
        int index = indexOf(postId);
        return index >= 0 && index + 1 < posts.size() ? posts.get(index + 1).getId() : null;
    }

    public String previousPostId(String postId) {
        int index = indexOf(postId);
        return index > 0 ? posts.get(index - 1).getId() : null;
    }

    /**
     * Loads the page after the last one; posts already loaded are not added again.
     */
    public void loadMore(PageCallback callback) {
        subredditFetcher.fetchHot(after, new SubredditFetcher.ListingCallback() {
            @Override
            public void onSuccess(PostListing listing) {
                List<Post> added = new ArrayList<>();
                for (Post post : listing.getPosts()) {
                    if (indexOf(post.getId()) < 0) {
                        added.add(post);
                        posts.add(post);
                    }
                }
                after = listing.getAfter();
                callback.onPage(added, null);
            }

            @Override
            public void onError(Throwable t) {
                callback.onPage(null, t);
            }
        });
    }

    public void loadPost(String postId, PostCallback callback) {
        postsByIdFetcher.fetchPostsById(Collections.singletonList(postId),
                new PostsByIdFetcher.PostsByIdCallback() {
                    @Override
                    public void onSuccess(PostListing listing) {
                        if (listing.getPosts().isEmpty()) {
                            callback.onError(new NoSuchElementException(postId));
                        } else {
                            callback.onPostLoaded(listing.getPosts().get(0));
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError(error);
                    }
                });
    }
}
