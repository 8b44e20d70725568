/*
 * A titled switch row. It inflates its layout, then applies the isChecked and switcherTitle XML
 * attributes to the inner switch and title label. changeSwitchValue sets the switch state from
 * code. setOnSwitchListener forwards the switch's checked changes to a callback as a Boolean.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.lorvalor.lorvalor.R

/**
 * Has only the two-argument constructor, so an AttributeSet must be supplied, as in XML inflation.
 */
class CustomSwitcher(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val view = LayoutInflater.from(context).inflate(R.layout.view_custom_switcher, this, false)

    init {
        addView(view)
        getAttrValues(attrs)
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        val attributes = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomSwitcher,
                0, 0
        )
        try {
            // Applied during init, before any callback can be registered through
            // setOnSwitchListener.
            changeSwitchValue(attributes.getBoolean(R.styleable.CustomSwitcher_isChecked, false))
            // A missing switcherTitle attribute yields a null, hence empty, title.
            findViewById<TextView>(R.id.vTvCustomSwitcherTitle)!!.text = attributes.getString(R.styleable.CustomSwitcher_switcherTitle)
        } finally {
            attributes.recycle()
        }
    }

    fun changeSwitchValue(isChecked: Boolean) {
        findViewById<CustomSwitchCompat>(R.id.vScCustomSwitchCompat)!!.isChecked = isChecked
    }

    fun setOnSwitchListener(block: (isChecked: Boolean) -> Unit) {
        // Replaces any listener set earlier, so only the latest block receives changes.
        findViewById<CustomSwitchCompat>(R.id.vScCustomSwitchCompat)!!
                .setOnCheckedChangeListener { _, isChecked -> block(isChecked) }
    }
}
