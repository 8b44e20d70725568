/*
 * A bottom-navigation entry that inflates its layout into itself and, during construction, copies
 * a label and an icon from XML attributes into its text and image views.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorvalor.lorvalor.R
import kotlinx.android.synthetic.main.view_bottom_nav_item.view.*

class CustomBottomNavItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val view =
        LayoutInflater.from(context).inflate(R.layout.view_bottom_nav_item, this, false)

    init {
        addView(view)
        getAttrValues(attrs)
    }

    // Reads the CustomBottomNavItem styleable; an unset name or icon yields null, leaving the text
    // empty and the image cleared.
    private fun getAttrValues(attrs: AttributeSet?) {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CustomBottomNavItem, 0, 0)

        try {
            view.vTvName.apply {
                text = array.getText(R.styleable.CustomBottomNavItem_bottom_nav_name)
            }

            view.vIvIcon.apply {
                setImageDrawable(array.getDrawable(R.styleable.CustomBottomNavItem_bottom_nav_icon))
            }

        } finally {
            // The TypedArray must be recycled once read, and finally does this even if a setter
            // throws.
            array.recycle()
        }
    }
}
