/*
 * Writes an ExtendableSavedState that holds two named bundles to a Parcel, reads it back through
 * CREATOR, and checks that the key set and each bundle's value survive the round trip.
 */
package app.savedstate

import android.os.Bundle
import android.os.Parcel
import androidx.customview.view.AbsSavedState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtendableSavedStateTest {
    @Test
    fun namedBundlesSurviveAParcel() {
        val state = ExtendableSavedState(AbsSavedState.EMPTY_STATE)
        state.states["pager"] = Bundle().apply { putInt("page", 3) }
        state.states["list"] = Bundle().apply { putString("top", "k3f9a1") }
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds the parcel to its start; without this, createFromParcel would begin reading at
        // the end of the written data.
        parcel.setDataPosition(0)

        val read = ExtendableSavedState.CREATOR.createFromParcel(parcel)
        assertEquals(setOf("pager", "list"), read.states.keys)
        assertEquals(3, read.states["pager"]!!.getInt("page"))
        assertEquals("k3f9a1", read.states["list"]!!.getString("top"))
        parcel.recycle()
    }
}
