/*
 * Converts one post JSON object into a Post with its id, its title with HTML entities decoded, a
 * media type and URL, a list of image resolutions and an absolute permalink. The media source is
 * chosen by trying several fixed JSON paths in priority order. Each path is read by a small
 * extractor that throws JSONException when the path is missing. If none succeeds, the post becomes
 * a LINK pointing at its url field. Resolutions come from the first preview image, with a single
 * zero-sized thumbnail entry as the fallback.
 */
package app.reddit2;

import android.text.Html;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ImageResolution;
import model.Post;
import model.PostMediaType;

public class PostParser {
    /**
     * The list order sets priority: secure_media video, then media video, then preview video, then
     * preview image. A post with both a preview video and preview images therefore yields VIDEO.
     * Returns null only when every extractor threw JSONException.
     */
    private Pair<PostMediaType, String> findMediaSource(JSONObject post) {
        List<PostSourceExtractor> extractors = Arrays.asList(
                new SecureMediaVideoSource(),
                new MediaVideoSource(),
                new PreviewVideoSource(),
                new ImagePreviewSource()
        );

        for (PostSourceExtractor extractor : extractors) {
            try {
                // Returns from the first extractor that doesn't throw. A JSONException, such as
                // one from a missing key, falls through to the next extractor.
                return extractor.extractSource(post);
            } catch (@SuppressWarnings("unused") JSONException e) {
                // skip and try the next extractor
            }
        }

        return null;
    }

    private List<ImageResolution> parseResolutions(JSONObject jsonPost) throws JSONException {
        List<ImageResolution> resolutions = new ArrayList<>();

        // Any JSONException in this block triggers the fallback, including one from a malformed
        // entry after earlier entries were added. The thumbnail entry is then appended after those
        // partial entries. If thumbnail is missing as well, the exception propagates out of parse.
        try {
            JSONArray resolutionsArray = jsonPost
                    .getJSONObject("preview")
                    .getJSONArray("images")
                    .getJSONObject(0)
                    .getJSONArray("resolutions");

            for (int i = 0, l = resolutionsArray.length(); i < l; i++) {
                JSONObject resolution = resolutionsArray.getJSONObject(i);
                // Html.fromHtml decodes entities in the URL, so &amp; becomes &. The thumbnail
                // fallback URL is used without this decoding.
                resolutions.add(new ImageResolution(
                        Html.fromHtml(resolution.getString("url")).toString(),
                        resolution.getInt("width"),
                        resolution.getInt("height")
                ));
            }
        } catch (@SuppressWarnings("unused") JSONException e) {
            // Error while trying to retrieve resolutions.
            // Try to get at least the thumbnail then.
            resolutions.add(new ImageResolution(jsonPost.getString("thumbnail"), 0, 0));
        }

        // Can be empty when the resolutions array exists but has no entries.
        return resolutions;
    }

    /**
     * Throws JSONException when id, title or permalink is missing, or when no extractor matches
     * and url is missing as well.
     */
    public Post parse(JSONObject jsonPost) throws JSONException {
        String postId = jsonPost.getString("id");
        String title = Html.fromHtml(jsonPost.getString("title")).toString();

        Pair<PostMediaType, String> mediaSource = findMediaSource(jsonPost);
        String mediaUrl;
        PostMediaType postMediaType;

        if (mediaSource != null) {
            postMediaType = mediaSource.getFirst();
            mediaUrl = mediaSource.getSecond();
        } else {
            // Reached only when findMediaSource returned null, meaning all four extractors failed.
            postMediaType = PostMediaType.LINK;
            mediaUrl = jsonPost.getString("url");
        }

        List<ImageResolution> resolutions = parseResolutions(jsonPost);
        // Prepends the site origin to the JSON value, which is expected to be a path starting with
        // a slash.
        String permalink = "https://www.reddit.com" + jsonPost.getString("permalink");

        return new Post(postId, title, resolutions, postMediaType, mediaUrl, permalink);
    }

    /**
     * First in priority. This extractor and the two other video extractors return the hls_url as
     * it is, without the HTML decoding the image source applies.
     */
    private static class SecureMediaVideoSource implements PostSourceExtractor {
        @Override
        public Pair<PostMediaType, String> extractSource(JSONObject post) throws JSONException {
            String mediaUrl = post.getJSONObject("secure_media")
                    .getJSONObject("reddit_video")
                    .getString("hls_url");

            return new Pair<>(PostMediaType.VIDEO, mediaUrl);
        }
    }

    private static class MediaVideoSource implements PostSourceExtractor {
        @Override
        public Pair<PostMediaType, String> extractSource(JSONObject post) throws JSONException {
            String mediaUrl = post.getJSONObject("media")
                    .getJSONObject("reddit_video")
                    .getString("hls_url");

            return new Pair<>(PostMediaType.VIDEO, mediaUrl);
        }
    }

    private static class PreviewVideoSource implements PostSourceExtractor {
        @Override
        public Pair<PostMediaType, String> extractSource(JSONObject post) throws JSONException {
            String mediaUrl = post.getJSONObject("preview")
                    .getJSONObject("reddit_video_preview")
                    .getString("hls_url");

            return new Pair<>(PostMediaType.VIDEO, mediaUrl);
        }
    }

    private static class ImagePreviewSource implements PostSourceExtractor {
        @Override
        public Pair<PostMediaType, String> extractSource(JSONObject post) throws JSONException {
            // Only the first image in preview.images is considered, and its source URL is
            // entity-decoded like the resolution URLs.
            String mediaUrl = Html.fromHtml(post.getJSONObject("preview")
                    .getJSONArray("images")
                    .getJSONObject(0)
                    .getJSONObject("source")
                    .getString("url")
            ).toString();

            return new Pair<>(PostMediaType.IMAGE, mediaUrl);
        }
    }

    /**
     * Implementations signal a missing path by throwing JSONException, which findMediaSource
     * treats as a cue to try the next extractor.
     */
    private interface PostSourceExtractor {
        Pair<PostMediaType, String> extractSource(JSONObject post) throws JSONException;
    }
}
