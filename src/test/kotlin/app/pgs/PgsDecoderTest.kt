/*
 * Feeds hand-built PGS segments through PgsDecoder and checks the cue it produces. Each segment is
 * a type byte, a two-byte big-endian body length and then the body. A display set here is
 * composition, palette, picture and end.
 */
package app.pgs

import android.graphics.Bitmap
import com.google.android.exoplayer2.text.Cue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PgsDecoderTest {
    /**
     * For example, segment(128) gives 128, 0, 0, and a 300-byte body gives the length bytes 1 and
     * 44.
     */
    private fun segment(type: Int, vararg body: Int) =
        listOf(type, body.size shr 8, body.size and 0xff) + body.toList()

    // A 100 x 50 video with a 2 x 2 picture at (10, 20): palette 1 is white, 2 is red; the run
    // 0, 0x82, 2 draws two pixels of palette 2.
    private val composition = segment(22, 0, 100, 0, 50, *IntArray(11), 0, 10, 0, 20)
    private val palette = segment(20, 0, 0, 1, 235, 128, 128, 255, 2, 81, 240, 128, 255)
    private val rle = listOf(1, 2, 0, 0, 0, 0x82, 2)
    private val picture = segment(21, 0, 0, 0, 0x80, 0, 0, 4 + rle.size, 0, 2, 0, 2, *rle.toIntArray())
    private val end = segment(128)

    private fun decode(bytes: List<Int>): List<Cue> {
        val data = ByteArray(bytes.size) { bytes[it].toByte() }
        return PgsDecoder().decode(data, data.size, false).getCues(0)
    }

    @Test
    fun decodesADisplaySetIntoOneBitmapCue() {
        val cue = decode(composition + palette + picture + end).single()
        // Position, line, size and bitmap height are the picture's offset and size over the
        // video's: 10/100, 20/50, 2/100 and 2/50.
        assertEquals(0.1f, cue.position)
        assertEquals(0.4f, cue.line)
        assertEquals(0.02f, cue.size)
        assertEquals(0.04f, cue.bitmapHeight)
        val bitmap: Bitmap = cue.bitmap!!
        assertEquals(2 to 2, bitmap.width to bitmap.height)
        assertEquals(0xFFEBEBEB.toInt(), bitmap.getPixel(0, 0))
        assertEquals(0xFFEE0151.toInt(), bitmap.getPixel(1, 0))
        assertEquals(0xFFEE0151.toInt(), bitmap.getPixel(1, 1))
    }

    @Test
    fun aSegmentLongerThanTheDataYieldsNoCue() {
        // The final segment claims nine body bytes but none follow, and the whole set then yields
        // no cue.
        assertTrue(decode(composition + palette + picture + listOf(128, 0, 9)).isEmpty())
    }
}
