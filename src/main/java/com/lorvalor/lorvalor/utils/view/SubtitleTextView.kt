/*
 * A compound view that inflates a subtitle layout and fills its text from the subtitleText XML
 * attribute at construction.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvalor.lorvalor.R

class SubtitleTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val view = LayoutInflater.from(context).inflate(R.layout.subtitle_text_item, this, false)

    init {
        addView(view)
        getAttrValues(attrs)
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        // Attributes are resolved through the theme with no default style attribute or resource.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SubtitleTextView, 0, 0
        )

        try {
             // A missing attribute yields null text, and the non-null assertion throws if the
             // layout has no vTvText.
             view.findViewById<TextView>(R.id.vTvText)!!.text = typedArray.getString(R.styleable.SubtitleTextView_subtitleText)
        } finally {
            // Recycling in finally releases the TypedArray even when setting the text throws.
            typedArray.recycle()
        }
    }
}
