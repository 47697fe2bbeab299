/*
 * Checks which media source PostParser picks from a post's JSON, and how it cleans titles, links
 * and preview images. Each case builds the same base post and appends whichever media fragments it
 * needs.
 */
package app.reddit2

import model.ImageResolution
import model.PostMediaType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostParserTest {
    private val parser = PostParser()

    /**
     * Each fragment is added after a comma, so post() with no fragments has only the base fields.
     */
    private fun post(vararg media: String) = JSONObject(
        """{"id":"p1","title":"Cat &amp; dog","permalink":"/r/aww/comments/p1/x/","url":"https://example.com/a",
        "thumbnail":"https://thumbs.example/p1.jpg" ${media.joinToString("") { ",$it" }}}"""
    )

    private val secureMedia = """"secure_media":{"reddit_video":{"hls_url":"https://v.example/secure.m3u8"}}"""
    private val media = """"media":{"reddit_video":{"hls_url":"https://v.example/media.m3u8"}}"""
    private val preview = """"preview":{"reddit_video_preview":{"hls_url":"https://v.example/preview.m3u8"},
        "images":[{"source":{"url":"https://i.example/p1.jpg?a=1&amp;b=2"},
        "resolutions":[{"url":"https://i.example/108.jpg?a=1&amp;b=2","width":108,"height":80}]}]}"""

    @Test
    fun picksTheFirstMediaSourceThatExists() {
        // Sources rank secure_media first, then media, then the preview's video; dropping the
        // higher ones shows each source in turn.
        val all = parser.parse(post(secureMedia, media, preview))
        assertEquals(PostMediaType.VIDEO to "https://v.example/secure.m3u8", all.mediaType to all.url)
        assertEquals("https://v.example/media.m3u8", parser.parse(post(media, preview)).url)
        assertEquals("https://v.example/preview.m3u8", parser.parse(post(preview)).url)

        // Renaming the video key leaves only images, so the post becomes an image taken from the
        // source URL.
        val image = parser.parse(post(preview.replace("reddit_video_preview", "other")))
        // HTML entities are decoded, so &amp; becomes &, both in URLs and in the title.
        assertEquals(PostMediaType.IMAGE to "https://i.example/p1.jpg?a=1&b=2", image.mediaType to image.url)
        assertEquals(listOf(ImageResolution("https://i.example/108.jpg?a=1&b=2", 108, 80)), image.previewImageUrls)
        assertEquals("Cat & dog", image.title)
        assertEquals("https://www.reddit.com/r/aww/comments/p1/x/", image.permalink)
    }

    @Test
    fun withoutMediaIsALinkWithTheThumbnailAsPreview() {
        val link = parser.parse(post())
        assertEquals(PostMediaType.LINK to "https://example.com/a", link.mediaType to link.url)
        // With no preview, the thumbnail becomes the only preview image, sized 0 by 0.
        assertEquals(listOf(ImageResolution("https://thumbs.example/p1.jpg", 0, 0)), link.previewImageUrls)
    }
}
