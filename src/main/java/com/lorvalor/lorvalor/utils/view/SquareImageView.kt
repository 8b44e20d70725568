/*
 * An image view whose measured height always equals the width it is given, so it lays out as a
 * square.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored, so a width spec of 300 gives a 300 by 300 view.
        val measuredSize = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(measuredSize, measuredSize)
    }
}
