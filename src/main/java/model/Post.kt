package model

/**
 * One r/aww post as PostParser builds it: [url] is the media (image, video playlist or link) and
 * [previewImageUrls] the preview sizes, smallest first.
 */
data class Post(
    val id: String,
    val title: String,
    val previewImageUrls: List<ImageResolution>,
    val mediaType: PostMediaType,
    val url: String,
    val permalink: String
)

enum class PostMediaType { IMAGE, VIDEO, LINK }

data class ImageResolution(val url: String, val width: Int, val height: Int)

/**
 * One page of posts; [after] is the cursor of the next page.
 */
data class PostListing(val posts: List<Post>, val after: String?)
