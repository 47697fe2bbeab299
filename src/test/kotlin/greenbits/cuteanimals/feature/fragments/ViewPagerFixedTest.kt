/*
 * Checks that ViewPagerFixed passes intercepted touch events to listeners added with
 * addTouchListener, and that an IllegalArgumentException thrown while one is handled makes
 * onInterceptTouchEvent return false.
 */
package greenbits.cuteanimals.feature.fragments

import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewPagerFixedTest {
    private val pager = ViewPagerFixed(ApplicationProvider.getApplicationContext(), null)

    /**
     * Builds a one-pointer event at (50, 50) with the given pointer id. Times, meta and button
     * state, device id, edge flags, source and flags are zero, and both precisions are 1.
     */
    private fun event(action: Int, pointerId: Int): MotionEvent = MotionEvent.obtain(
        0, 0, action, 1, arrayOf(PointerProperties().apply { id = pointerId }),
        arrayOf(PointerCoords().apply { x = 50f; y = 50f }), 0, 0, 1f, 1f, 0, 0, 0, 0
    )

    @Test
    fun listenersHearInterceptedEvents() {
        val heard = mutableListOf<Int>()
        pager.addTouchListener { heard += it.action }
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0))
        assertEquals(listOf(MotionEvent.ACTION_DOWN), heard)
    }

    @Test
    fun anIllegalArgumentInTouchHandlingGivesFalse() {
        // A listener throwing here puts the exception inside the pager's interception path, which
        // is expected to answer false rather than let it propagate.
        pager.addTouchListener { throw IllegalArgumentException("pointerIndex out of range") }
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 0)))
    }
}
