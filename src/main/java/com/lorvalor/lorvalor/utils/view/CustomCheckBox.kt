/*
 * A tap-to-toggle checkbox: clicking the frame flips isAccepted and shows or hides the tick image
 * to match.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.view_checkbox.view.*

class CustomCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val view = LayoutInflater.from(context).inflate(R.layout.view_checkbox, this, false)
    // Assigning this directly changes no view; onItemClicked flips the flag and updates the tick
    // together.
    var isAccepted = false

    init {
        addView(view)
        initOnClickListener()
    }

    private fun initOnClickListener() {
        vFlCheckBox.setOnClickListener {
            onItemClicked()
        }
    }

    private fun showDoneBtn() {
        vIvDone.visible()
    }

    private fun hideDoneBtn() {
        vIvDone.gone()
    }

    // Each call inverts the state, so calling it twice restores both the flag and the tick.
    fun onItemClicked() {
        isAccepted = !isAccepted
        if (isAccepted) {
            showDoneBtn()
        } else {
            hideDoneBtn()
        }
    }
}
