// Stand-in for DragSelectRecyclerView (com.github.MFlisar:DragSelectRecyclerView), which no registry serves.
// A RecyclerView.OnItemTouchListener doing drag selection: after startDragSelection(position) (the caller has
// already selected that item itself, e.g. on long press), moving the finger over the list takes over the
// gesture and reports each change of the range between the start item and the item under the finger as
// onSelectChange(start, end, isSelected): items that came into the range with true, items that left it with
// false. Lifting or cancelling the touch ends the drag. (No auto-scroll near the edges.)
package com.michaelflisar.dragselectrecyclerview

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class DragSelectTouchListener : RecyclerView.OnItemTouchListener {

    fun interface OnDragSelectListener {
        fun onSelectChange(start: Int, end: Int, isSelected: Boolean)
    }

    private var selectListener: OnDragSelectListener? = null
    private var active = false
    private var start = RecyclerView.NO_POSITION
    private var lastStart = RecyclerView.NO_POSITION
    private var lastEnd = RecyclerView.NO_POSITION

    fun withSelectListener(selectListener: OnDragSelectListener?): DragSelectTouchListener {
        this.selectListener = selectListener
        return this
    }

    fun startDragSelection(position: Int) {
        active = true
        start = position
        lastStart = position
        lastEnd = position
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // a new gesture: the one the drag was started in has ended unseen
        if (e.actionMasked == MotionEvent.ACTION_DOWN) active = false
        if (!active) return false
        handle(rv, e)
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (active) handle(rv, e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // default implementation ignored
    }

    private fun handle(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> updateRange(rv, e.x, e.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> active = false
        }
    }

    private fun updateRange(rv: RecyclerView, x: Float, y: Float) {
        val child = rv.findChildViewUnder(x, y) ?: return
        val position = rv.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return
        val newStart = min(start, position)
        val newEnd = max(start, position)
        val listener = selectListener
        if (listener != null) {
            if (newStart < lastStart) listener.onSelectChange(newStart, lastStart - 1, true)
            if (newStart > lastStart) listener.onSelectChange(lastStart, newStart - 1, false)
            if (newEnd > lastEnd) listener.onSelectChange(lastEnd + 1, newEnd, true)
            if (newEnd < lastEnd) listener.onSelectChange(newEnd + 1, lastEnd, false)
        }
        lastStart = newStart
        lastEnd = newEnd
    }
}
