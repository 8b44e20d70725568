/*
 * A frame layout that slides between hidden below its own height and fully shown. slideOffset
 * drives it, from 0 (hidden) to 1 (shown). show and hide animate the offset over 250 ms. Each
 * frame sets translationY to height × (1 − offset) and passes the offset to the collapse listener.
 * The view turns invisible once the offset reaches 0 while collapsed.
 */
package com.lorvalor.lorvalor.utils.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A panel that slides up from the bottom of its parent; starts hidden. */
class BottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isExpanded = false
        private set

    private var slideOffset = 0f
    private var animator: ValueAnimator? = null
    private var onCollapseListener: ((Float) -> Unit)? = null

    init {
        isClickable = true
        visibility = View.INVISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps the position correct after a resize. With offset 0 and height 400, the view sits
        // 400 px down, fully out of sight.
        translationY = h * (1 - slideOffset)
    }

    fun setOnCollapseListener(listener: (Float) -> Unit) {
        onCollapseListener = listener
    }

    fun changeBackground(@ColorRes colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    fun toggle() {
        if (isExpanded) hide() else show()
    }

    fun show() {
        isExpanded = true
        visibility = View.VISIBLE
        animateTo(1f)
    }

    fun hide() {
        // Returns only when the sheet is already collapsed and at rest, so a hide during a show
        // still reverses it.
        if (!isExpanded && slideOffset == 0f) return
        isExpanded = false
        animateTo(0f)
    }

    private fun animateTo(target: Float) {
        // Cancels the old animator so two never write slideOffset at once. The new animator starts
        // from the current offset, not from an end.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(slideOffset, target).apply {
            duration = 250
            addUpdateListener {
                slideOffset = it.animatedValue as Float
                translationY = height * (1 - slideOffset)
                onCollapseListener?.invoke(slideOffset)
                if (slideOffset == 0f && !isExpanded) visibility = View.INVISIBLE
            }
            start()
        }
    }
}
