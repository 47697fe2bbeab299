/*
 * Loads the placeholder drawable through Compose's ImageBitmap.loadImageBitmap under Robolectric
 * and checks that its decoded size is 32 by 32 pixels.
 */
package app.resources

import androidx.compose.ui.graphics.ImageBitmap
import androidx.test.core.app.ApplicationProvider
import greenbits.cuteanimals.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceBitmapsTest {
    @Test
    fun loadsThePlaceholder() {
        val resources = ApplicationProvider.getApplicationContext<android.content.Context>().resources
        val bitmap = ImageBitmap.loadImageBitmap(resources, R.drawable.placeholder)
        // Width and height are compared as one pair, so a failure shows both values at once.
        assertEquals(32 to 32, bitmap.width to bitmap.height)
    }
}
