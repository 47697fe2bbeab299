/*
 * Shows a post's full image with its first preview image as a placeholder, and lets the user zoom
 * it by double tap and pinch or pan it once zoomed. Zoom and offset are plain state, and animated
 * copies of them drive a graphicsLayer, so each change eases into place instead of jumping. Double
 * taps step the zoom through 1, 2 and 3 and back to 1, while pinch and pan, detected only while
 * zoomed in, keep zoom between 1 and 3.
 */
package greenbits.cuteanimals.feature.posts.common.view.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateOffsetAsState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import model.Post

@Composable
fun ImagePost(
    post: Post,
    modifier: Modifier = Modifier,
) {
    // Zoom factor, held between 1 and 3 by both gesture handlers, where 1 is the fitted size.
    var zoom by remember { mutableStateOf(1f) }
    // Pan in unscaled units; the layer multiplies it by the zoom when drawing.
    var offset by remember { mutableStateOf(Offset.Zero) }

    // Animate zoom and offset
    val animatedZoom by  animateFloatAsState(zoom)
    val animatedOffset by  animateOffsetAsState(offset)

    // post.previewImageUrls must not be empty, since first() throws on an empty list.
    val context = LocalContext.current

    // Shown while the full image loads
    val placeholder = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(post.previewImageUrls.first().url)
            .build()
    )

    AsyncImage(
        model = ImageRequest.Builder(context)
            .data(post.url)
            .build(),
        contentDescription = null,
        modifier = modifier
            .fillMaxSize()
            .pointerInput(zoom) {
                // Keyed on zoom, so this block restarts whenever zoom changes, and transform
                // gestures are only listened for while zoomed in; at zoom 1 a pinch does nothing
                // until a double tap zooms in.
                if (zoom > 1) {
                    // Centroid and rotation are ignored, so the image never rotates; e.g. zoom 2
                    // pinched by 2.0 gives 4, clamped to 3, and zoom 1.2 pinched by 0.5 gives 0.6,
                    // clamped to 1, taking the recentring branch.
                    detectTransformGestures { _: Offset, pan: Offset, gestureZoom: Float, _: Float ->
                        zoom = minOf(3f, maxOf(1f, zoom * gestureZoom))
                        when {
                            // Pinching back out to the clamped 1 recentres the image.
                            zoom <= 1f -> offset = Offset.Zero
                            // graphicsLayer scales the offset by zoom, so the pan is divided by it
                            // here: a 10 px pan at zoom 2 adds 5 to offset, drawn as 10 px.
                            zoom > 1f -> offset += pan / zoom
                        }
                    }
                }
            }
            .pointerInput(Unit) {
                // Keyed on Unit, so this detector is never restarted; it reads zoom from state
                // each time, so it sees the current value.
                detectTapGestures(
                    onDoubleTap = {
                        when {
                            zoom < 1 -> {
                                zoom = 1f
                                offset = Offset.Zero
                            }
                            // Steps up one level per double tap, and a pinched in-between value
                            // such as 1.5 goes to 2 and 2.4 to 3.
                            zoom < 2f -> zoom = 2f
                            zoom < 3f -> zoom = 3f
                            else -> { // Double tap to reset zoom
                                // Offset is cleared along with zoom so the image returns centred.
                                zoom = 1f
                                offset = Offset.Zero
                            }
                        }
                    })
            }
            .graphicsLayer(
                scaleX = animatedZoom,
                scaleY = animatedZoom,
                translationX = animatedOffset.x * animatedZoom,
                translationY = animatedOffset.y * animatedZoom,
            ),
        placeholder = placeholder,
        contentScale = ContentScale.Fit,
    )
}
