/*
 * Turns one view's touch stream into single click, double click and pinch callbacks. An up
 * schedules a single click 350 ms later. A second up within that window cancels it and reports a
 * double click. Any multi-pointer event cancels pending clicks and reports a pinch.
 */
package com.lorvalor.lorvalor.ui.overviewimage.adapter

import android.graphics.Point
import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

abstract class DoubleClickListener : View.OnTouchListener {
    /**
     * Created without a Looper argument, so posted callbacks run on the thread that builds the
     * listener.
     */
    var handler = Handler()
    private val delta: Long = DEFAULT_QUALIFICATION_SPAN

    private var lastClickTime: Long = 0

    // An event that has already been handled as a gesture is ignored for a second afterwards
    private var disabledEvent: MotionEvent? = null

    private var initialPoint: Point = Point()

    // Set by a pinch until the next first finger goes down, so lifting the last finger is no click
    private var pinched = false

    companion object {
        private const val DEFAULT_QUALIFICATION_SPAN: Long = 350
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == disabledEvent) return false
        if (event?.action == MotionEvent.ACTION_DOWN) pinched = false
        // Runs for every multi-pointer event, so one pinch calls onPinch repeatedly, with the
        // first pointer's coordinates.
        if (event?.pointerCount ?: 0 > 1) {
            pinched = true
            handler.removeCallbacksAndMessages(null)
            onPinch(Point(event!!.x.toInt(), event.y.toInt()))
            disabledEvent = event
            handler.postDelayed({
                disabledEvent = null
            }, 1000)
        }

        if (event?.action == MotionEvent.ACTION_UP && !pinched) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    onSingleClick()
                    disabledEvent = event
                    handler.postDelayed({
                        disabledEvent = null
                    }, 1000)
                }

            }, delta)
            // Example: ups at 1000 and 1200 ms differ by 200, which is under 350, so the single
            // click just posted is removed.
            if (SystemClock.elapsedRealtime() - lastClickTime < delta) {
                handler.removeCallbacksAndMessages(null)
                onDoubleClick(Point(x, y))
                disabledEvent = event
                handler.postDelayed({
                    disabledEvent = null
                }, 1000)
            }
            lastClickTime = SystemClock.elapsedRealtime()
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true
    }


    abstract fun onSingleClick()
    abstract fun onDoubleClick(point: Point)
    abstract fun onPinch(point: Point)
}
