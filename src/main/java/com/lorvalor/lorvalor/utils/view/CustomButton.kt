/*
 * A compound button built from its own layout. During construction it reads a background, label,
 * label colour and icon from XML attributes and applies them to the inflated views. It sets no
 * click handling of its own.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorvalor.lorvalor.R
import kotlinx.android.synthetic.main.view_custom_btn.view.*

class CustomButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val view = LayoutInflater.from(context).inflate(R.layout.view_custom_btn, this, false)

    init {
        addView(view)
        getAttrValues(attrs)
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0)

        try {

            view.vFlBtn.apply {
                // An unset btn_bg gives null, which removes the frame's background.
                background = array.getDrawable(R.styleable.CustomButton_btn_bg)
            }

            view.vTvName.apply {
                text = array.getText(R.styleable.CustomButton_btn_name)
            }

            view.vTvName.apply {
                // The label colour falls back to black when btn_name_color is not set.
                setTextColor(array.getColor(R.styleable.CustomButton_btn_name_color, Color.BLACK))
            }

            view.vIvLogo.apply {
                setImageDrawable(array.getDrawable(R.styleable.CustomButton_btn_icon))
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if applying a value throws.
            array.recycle()
        }
    }
}
