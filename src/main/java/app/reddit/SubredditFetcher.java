/*
 * Loads pages of hot posts from r/aww with Volley. Pass a null cursor for the first page, then
 * pass the after value from each returned PostListing to get the next page. The JSON is parsed and
 * filtered on Volley's parse path, and the result or any error goes to the ListingCallback. Unlike
 * the by-id fetcher, the request is not returned to the caller.
 */
package app.reddit;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.reddit2.PostParser;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.Post;
import model.PostListing;

public class SubredditFetcher {

    private final RequestQueue requestQueue;
    private final PostParser parser;

    public interface ListingCallback {
        void onSuccess(PostListing listing);
        void onError(Throwable t);
    }

    public SubredditFetcher(RequestQueue requestQueue, PostParser parser) {
        this.requestQueue = requestQueue;
        this.parser = parser;
    }

    /**
     * Skips stickied posts and posts whose lowercased title contains "snake"; any missing key
     * throws JSONException and fails the page.
     */
    private List<Post> parsePosts(JSONObject root) throws JSONException {
        List<Post> posts = new ArrayList<>();

        JSONArray children = root
                .getJSONObject("data")
                .getJSONArray("children");

        for (int i = 0; i < children.length(); i++) {
            JSONObject postData = children
                    .getJSONObject(i)
                    .getJSONObject("data");

            boolean stickied = postData.getBoolean("stickied");
            if (stickied)
                continue;

            Post post = parser.parse(postData);
            if (post.getTitle().toLowerCase().contains("snake"))
                continue;

            posts.add(post);
        }

        return posts;
    }

    public void fetchHot(String afterId, ListingCallback callback) {
        String url = "https://www.reddit.com/r/aww/hot.json";
        if (afterId != null) {
            url += "?after=" + afterId;
        }

        Request<PostListing> request = new Request<PostListing>(
                Request.Method.GET,
                url,
                callback::onError
        ) {
            @Override
            protected Response<PostListing> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers)
                    );
                    JSONObject root = new JSONObject(jsonString);
                    JSONObject data = root.getJSONObject("data");
                    // This cursor goes back into fetchHot to load the next page; it is null when
                    // the JSON value is null.
                    String after = data.isNull("after") ? null : data.getString("after");
                    List<Post> posts = parsePosts(root);
                    PostListing result = new PostListing(posts, after);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Volley passes this error to callback.onError through the error listener
                    // given to the constructor.
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(PostListing response) {
                callback.onSuccess(response);
            }
        };

        // 10-second timeout, one retry, and no increase in the timeout between attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(10_000, 1, 1.0f));

        requestQueue.add(request);
    }
}
