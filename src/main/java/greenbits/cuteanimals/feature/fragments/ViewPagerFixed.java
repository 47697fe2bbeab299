/*
 * A ViewPager that passes each intercepted touch event to registered listeners. It also turns an
 * IllegalArgumentException thrown during touch handling into a "not handled" result. Listeners are
 * kept in a HashSet, so adding the same listener twice registers it once, and their call order is
 * unspecified.
 */
package greenbits.cuteanimals.feature.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

public class ViewPagerFixed extends ViewPager {
    private final Set<TouchListener> touchListeners = new HashSet<>();

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The base class decides about interception first; listeners then see the event, and
            // the base result is returned unchanged.
            boolean result = super.onInterceptTouchEvent(ev);
            for (TouchListener touchListener : touchListeners) {
                touchListener.onTouch(ev);
            }
            return result;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }
}
