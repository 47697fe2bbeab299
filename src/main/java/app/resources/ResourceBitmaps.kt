/*
 * Loads a drawable resource as a Compose ImageBitmap through a function on ImageBitmap's
 * companion.
 */
package app.resources

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

fun ImageBitmap.Companion.loadImageBitmap(res: Resources, id: Int): ImageBitmap {
    val drawable = res.getDrawable(id, null)
    // Throws ClassCastException when the drawable resource is not a BitmapDrawable.
    val bitmap = (drawable as BitmapDrawable).bitmap
    return bitmap.asImageBitmap()
}
