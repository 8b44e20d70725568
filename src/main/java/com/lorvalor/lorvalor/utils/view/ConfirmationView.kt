/*
 * A yes/no prompt: initWith sets its title, the two callbacks, optional button labels and a
 * BlurInterface, and show and hide toggle visibility while asking that BlurInterface to blur or
 * unblur the content behind. The button listeners run the caller's callback and then close the
 * view; confirm closes only when auto-close is on. consumeOnBackPressed lets a screen send the
 * back key down the Cancel path.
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
import kotlinx.android.synthetic.main.view_confirmation.view.*

class ConfirmationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val view =
        LayoutInflater.from(context).inflate(R.layout.view_confirmation, this, false)

    // Null until initWith runs, so show and hide called before then only change visibility.
    private var blurInterface: BlurInterface? = null

    init {
        addView(view)

        // Swallow clicks on the root so they don't reach views underneath
        vLnLtRoot.setOnClickListener {}

        // Starts hidden; no BlurInterface is set yet, so only gone() takes effect here.
        hide()
    }

    private fun setOnCancelBtnClickListener(block: () -> Unit) {
        vTvCancel.setSafeOnClickListener {
            block()
            // Cancel always closes after the caller's block runs, unlike confirm.
            hide()
        }
    }

    private fun setOnConfirmBtnClickListener(
        block: () -> Unit,
        withAutoCloseAfterConfirm: Boolean
    ) {
        vTvConfirm.setSafeOnClickListener {
            block()
            // With false the view stays open after confirm until hide is called.
            if (withAutoCloseAfterConfirm) {
                hide()
            }
        }
    }

    private fun changeTitle(text: SpannableStringBuilder) {
        vTvDialogTitle.text = text
    }

    fun initWith(
        blurInterface: BlurInterface,
        title: SpannableStringBuilder,
        onConfirmClicked: () -> Unit,
        onCancelClicked: () -> Unit,
        confirmBtnName: String? = null,
        cancelBtnName: String? = null,
        withAutoCloseAfterConfirm: Boolean = true
    ): ConfirmationView {
        // Kept for show and hide; calling initWith again replaces it along with the title and
        // listeners.
        this.blurInterface = blurInterface

        changeTitle(title)
        setOnConfirmBtnClickListener(onConfirmClicked, withAutoCloseAfterConfirm)
        setOnCancelBtnClickListener(onCancelClicked)

        setConfirmBtnName(confirmBtnName)
        setCancelBtnName(cancelBtnName)
        return this
    }

    private fun setConfirmBtnName(name: String?) {
        // Null or empty keeps the label that the layout already holds.
        if (!name.isNullOrEmpty()) vTvConfirm.text = name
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

    fun isVisible() = visibility == View.VISIBLE

    fun consumeOnBackPressed(): Boolean {
        return if (isVisible()) {
            // Clicks Cancel from code, so the same listener runs as on a real tap; returning true
            // marks the back press as handled.
            vTvCancel.callOnClick()
            true
        } else {
            false
        }
    }
}
