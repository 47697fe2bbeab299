/*
 * Fetches specific Reddit posts by id with Volley. It builds a single by_id URL, parses the JSON
 * response on Volley's parse path into a PostListing of filtered posts, and delivers the result to
 * a callback. The request is added to the given queue and also returned to the caller. Network
 * errors and parse errors both reach the callback's onError.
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

public class PostsByIdFetcher {

    public interface PostsByIdCallback {
        void onSuccess(PostListing listing);
        void onError(Exception error);
    }

    private final RequestQueue requestQueue;
    private final PostParser parser;

    public PostsByIdFetcher(RequestQueue requestQueue, PostParser parser) {
        this.requestQueue = requestQueue;
        this.parser = parser;
    }

    /**
     * Skips stickied posts and posts whose lowercased title contains "snake". A missing key or
     * wrong type throws JSONException, and that fails the whole response.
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

    private String buildUrl(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.reddit.com/by_id/");

        int size = ids.size();
        int lastIndex = size - 1;
        for (int i = 0; i < size; i++) {
            sb.append("t3_");
            sb.append(ids.get(i));
            if (i < lastIndex) {
                sb.append(',');
            }
        }

        sb.append(".json");

        return sb.toString();
    }

    /**
     * The returned request is the same one placed on the queue.
     */
    public Request<?> fetchPostsById(List<String> ids, PostsByIdCallback callback) {
        Request<PostListing> request = new Request<PostListing>(
                Request.Method.GET,
                buildUrl(ids),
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
                    // after is null when the JSON value is null; otherwise it holds the listing's
                    // cursor string.
                    String after = data.isNull("after") ? null : data.getString("after");
                    List<Post> posts = parsePosts(root);
                    PostListing result = new PostListing(posts, after);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException | JSONException e) {
                    // Wrapping the error in a VolleyError sends it to the error listener passed to
                    // the constructor, which is callback.onError.
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(PostListing response) {
                callback.onSuccess(response);
            }

        };
        // 10-second timeout with one retry; a backoff multiplier of 1.0 keeps the timeout the same
        // on the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10_000, 1, 1.0f));
        requestQueue.add(request);
        return request;
    }
}
