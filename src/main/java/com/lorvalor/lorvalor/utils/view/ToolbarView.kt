/*
 * A custom toolbar that inflates a fixed layout once, attaches it to itself and then sets the
 * title, the back label and which optional buttons show from XML attributes. After that, callers
 * control it through its public methods: visibility toggles, click-listener setters that go
 * through setSafeOnClickListener, title and select-all text setters, and an upload progress bar
 * with a counter label. Every child is looked up by id with !!, so the layout must contain each id
 * or the call throws.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.text.SpannableStringBuilder
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.extended.EllipsizingTextView
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible

/**
 *
 * Custom toolbar
 * */
class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set to false, so init must add it by hand; after that, lookups
     * through view or through this reach the same children.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, false)

    /**
     * This initializer runs after the view property above, so the inflated layout already exists
     * when attributes are applied.
     */
    init {
        addView(view)
        getAttrValues(attrs)
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        // The typed array is recycled in finally, so it is released even if one of the lookups
        // throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ToolbarView, 0, 0).apply {
            try {
                view.findViewById<EllipsizingTextView>(R.id.vTvTitle)!!.text = getText(R.styleable.ToolbarView_screenTitle)
                // A missing backText attribute gives null, which becomes an empty string so that
                // setupBackBtnText falls back to the default label.
                setupBackBtnText(getText(R.styleable.ToolbarView_backText)?.toString() ?: "")
                // Every boolean defaults to false, so each optional button starts gone unless the
                // XML turns it on; select-all and the progress views are not set from attributes
                // here.
                showOrHideBackBtn(getBoolean(R.styleable.ToolbarView_showBack, false))
                showOrHideNewBtn(getBoolean(R.styleable.ToolbarView_showNew, false))
                showOrHideCancelBtn(getBoolean(R.styleable.ToolbarView_showCancel, false))
                showOrHideMoreBtn(getBoolean(R.styleable.ToolbarView_showMore, false))
                showOrHideDoneBtn(getBoolean(R.styleable.ToolbarView_showDone, false))
            } finally {
                recycle()
            }
        }
    }

    private fun setupBackBtnText(text: String) {
        // An empty value or the literal text "null" falls back to the back string resource.
        view.findViewById<TextView>(R.id.vTvBack)!!.text = if (text.isNullOrEmpty() || text == "null") {
            view.context.getString(R.string.back)
        } else {
            text
        }
    }

    fun setOnBackBtnClickListener(block: () -> Unit) {
        findViewById<LinearLayout>(R.id.vLnLtBack)!!.setSafeOnClickListener { block() }
    }

    fun setOnDoneBtnClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.vTvDone)!!.setSafeOnClickListener { block() }
    }

    fun setOnNewBtnClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.vTvNew)!!.setSafeOnClickListener { block() }
    }

    fun setOnCancelBtnClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.vTvCancel)!!.setSafeOnClickListener { block() }
    }

    fun showOrHideBackBtn(isVisible: Boolean) {
        if (isVisible) findViewById<LinearLayout>(R.id.vLnLtBack)!!.visible() else findViewById<LinearLayout>(R.id.vLnLtBack)!!.gone()
    }

    /**
     * The only private toggle, so the new button's visibility can be set only from XML attributes.
     */
    private fun showOrHideNewBtn(isVisible: Boolean) {
        if (isVisible) findViewById<TextView>(R.id.vTvNew)!!.visible() else findViewById<TextView>(R.id.vTvNew)!!.gone()
    }

    fun changeTitle(text: String) {
        findViewById<EllipsizingTextView>(R.id.vTvTitle)!!.text = text
    }

    fun showOrHideCancelBtn(isVisible: Boolean) {
        if (isVisible) findViewById<TextView>(R.id.vTvCancel)!!.visible() else findViewById<TextView>(R.id.vTvCancel)!!.gone()
    }

    fun showOrHideMoreBtn(isVisible: Boolean) {
        if (isVisible) findViewById<ImageView>(R.id.vIvMore)!!.visible() else findViewById<ImageView>(R.id.vIvMore)!!.gone()
    }

    fun showOrHideDoneBtn(isVisible: Boolean) {
        if (isVisible) findViewById<TextView>(R.id.vTvDone)!!.visible() else findViewById<TextView>(R.id.vTvDone)!!.gone()
    }

    fun setOnMoreBtnClickListener(block: () -> Unit) {
        findViewById<ImageView>(R.id.vIvMore)!!.setSafeOnClickListener { block() }
    }

    fun showOrHideSelectAllBtn(isVisible: Boolean) {
        if (isVisible) findViewById<TextView>(R.id.vTvSelectAll)!!.visible() else findViewById<TextView>(R.id.vTvSelectAll)!!.gone()
    }

    fun changeTextForSelect(text: String) {
        findViewById<TextView>(R.id.vTvSelectAll)!!.text = text
    }

    fun setOnSelectAllBtnClickListener(block: () -> Unit) {
        findViewById<TextView>(R.id.vTvSelectAll)!!.setSafeOnClickListener { block() }
    }

    fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        findViewById<ProgressBar>(R.id.vPbUploadingProgress)!!.progress = progress
        // The counter shows uploadedCount + 1, so it counts from one. The bold range ends at 10 +
        // uploadedCount + 1, because 1.toString().length is 1; for uploadedCount 2 the range is 10
        // to 13.
        findViewById<TextView>(R.id.vTvProgress)!!.text =
            SpannableStringBuilder(view.context.getString(R.string.uploading_progress, uploadedCount + 1, totalCount)).makePartOfTextBold(
            view.context,
            10,
            10 + uploadedCount + 1.toString().length
        )
        // The bar and its label are shown on every call and stay visible until hideProgress hides
        // both.
        findViewById<ProgressBar>(R.id.vPbUploadingProgress)!!.visible()
        findViewById<TextView>(R.id.vTvProgress)!!.visible()
    }

    fun hideProgress() {
        findViewById<ProgressBar>(R.id.vPbUploadingProgress)!!.gone()
        findViewById<TextView>(R.id.vTvProgress)!!.gone()
    }

    /**
     * Returns whatever the select-all view shows now, such as the last value passed to
     * changeTextForSelect.
     */
    fun getSelectAllBtnText() = findViewById<TextView>(R.id.vTvSelectAll)!!.text.toString()
}
