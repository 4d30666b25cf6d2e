/*
 * A drawer layout that gives up interception of any move that begins more than 30 pixels from the
 * left edge, leaving those gestures to its children. It also catches IllegalArgumentException
 * thrown by the base touch handling and reports the event as unhandled.
 */
package com.mirotix.utility.views

import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.abs

class FinDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * Recorded on each down and compared against on the moves that follow.
     */
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        return try {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves that start away from the left edge are left to the children
                    if (downX > 30) {
                        val diffX = abs(ev.x - downX)
                        val diffY = abs(ev.y - downY)
                        // Any movement at all counts, so such gestures are never intercepted.
                        // Downs and moves near the edge still reach the base class.
                        if (diffX > 0 || diffY > 0) return false
                    }
                }
            }
            super.onInterceptTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            // A failing event is reported as not intercepted instead of propagating.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (ex: IllegalArgumentException) {
            ex.printStackTrace()
            false
        }
    }
}
