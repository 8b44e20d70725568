/*
 * A three-button overlay dialog that is inflated once, starts hidden, and is set up through
 * initWith before show is called. initWith stores the blur interface, sets the title, wires the
 * two positive buttons and the cancel button, and replaces button labels only when a non-empty
 * name is given. show and hide switch the blur and the visibility together. consumeOnBackPressed
 * lets the host route back presses: while the dialog is visible it clicks cancel, which runs the
 * cancel callback and hides the dialog.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BlurInterface
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible
import kotlinx.android.synthetic.main.view_dialog_three_buttons.view.*

class OrderPrintsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Stays null until initWith runs, so show and hide skip the blur until then.
    private var blurInterface: BlurInterface? = null

    // Inflated without attaching so that init can add it as the single child.
    private val view = LayoutInflater.from(context).inflate(R.layout.view_dialog_three_buttons, this, false)

    init {
        addView(view)
        // Swallow clicks on the root so they don't reach views underneath
        vLnLtRoot.setOnClickListener { }
        // blurInterface is still null here, so only the visibility changes and the dialog starts
        // gone.
        hide()
    }

    private fun setOnCancelBtnClickListener(block: () -> Unit) {
        vTvCancel.setSafeOnClickListener {
            block.invoke()
            // The callback runs first, so it still sees the dialog as visible.
            hide()
        }
    }

    private fun setOnFirstPositiveBtnClickListener(block: () -> Unit, withAutoCloseAfterConfirm: Boolean) {
        vTvFirstPositive.setSafeOnClickListener {
            block.invoke()
            // When the flag is false the dialog stays open and the caller must hide it.
            if (withAutoCloseAfterConfirm) hide()
        }
    }

    private fun setOnSecondPositiveBtnClickListener(block: () -> Unit, withAutoCloseAfterConfirm: Boolean) {
        vTvSecondPositive.setSafeOnClickListener {
            block.invoke()
            if (withAutoCloseAfterConfirm) hide()
        }
    }

    private fun changeTitle(text: SpannableStringBuilder) {
        vTvDialogTitle.text = text
    }

    // Calling this again replaces the listeners, and a null or empty name keeps the label that is
    // already shown.
    fun initWith(
        blurInterface: BlurInterface,
        title: SpannableStringBuilder,
        onFirstPositiveClicked: () -> Unit,
        onSecondPositiveClicked: () -> Unit,
        onCancelClicked: () -> Unit,
        firstBtnName: String? = null,
        secondBtnName: String? = null,
        cancelBtnName: String? = null,
        withAutoCloseAfterPositiveClick: Boolean = true
    ): OrderPrintsView {
        this.blurInterface = blurInterface
        changeTitle(title)
        setOnFirstPositiveBtnClickListener(onFirstPositiveClicked, withAutoCloseAfterPositiveClick)
        setOnSecondPositiveBtnClickListener(onSecondPositiveClicked, withAutoCloseAfterPositiveClick)
        setOnCancelBtnClickListener(onCancelClicked)

        setFirstPositiveBtnName(firstBtnName)
        setSecondPositiveBtnName(secondBtnName)
        setCancelBtnName(cancelBtnName)
        return this
    }

    private fun setFirstPositiveBtnName(name: String?) {
        if (!name.isNullOrEmpty()) vTvFirstPositive.text = name
    }

    private fun setSecondPositiveBtnName(name: String?) {
        if (!name.isNullOrEmpty()) vTvSecondPositive.text = name
    }

    private fun setCancelBtnName(name: String?) {
        if (!name.isNullOrEmpty()) vTvCancel.text = name
    }

    fun show() {
        blurInterface?.enableBlur()
        visible()
    }

    fun hide() {
        blurInterface?.disableBlur()
        gone()
    }

    fun isVisible() = this.visibility == View.VISIBLE

    // Returns true only when the press was consumed by closing the dialog.
    fun consumeOnBackPressed(): Boolean {
        return if (isVisible()) {
            vTvCancel.callOnClick()
            true
        } else
            false
    }
}
