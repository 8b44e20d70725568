/*
 * Custom toolbar for an image preview screen. It inflates its own layout, sets the title from a
 * screenTitle XML attribute, and then lets callers show or hide individual controls and attach
 * click lambdas to them. selectionIncluded switches between normal and selection mode by swapping
 * the back and cancel controls and changing the select label. showProgress and hideProgress drive
 * an upload progress bar and its label. The sync icon and the folder size are shown only when
 * isMobile is true.
 */
package com.lorvalor.lorvalor.utils.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.invisible
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.toGb
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import kotlinx.android.synthetic.main.view_toolbar_for_preview_images.view.*

class ToolbarViewForPreviewImages @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // The layout is inflated with attachToRoot false, so nothing is displayed until init adds it
    // as a child.
    private val view: View =
        LayoutInflater.from(context)
            .inflate(R.layout.view_toolbar_for_preview_images, this, false)

    init {
        // Attaching here is required because the unqualified synthetic lookups such as vLnLtBack
        // search this view's children and would find nothing before the add.
        addView(view)
        getAttrValues(attrs)
    }

    private fun getAttrValues(attrs: AttributeSet?) {
        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ToolbarViewForPreviewImages, 0, 0)
        try {
            // getText returns null when the attribute is absent, which leaves the title empty.
            view.vTvTitle.text = styledAttributes.getText(R.styleable.ToolbarViewForPreviewImages_screenTitle)
        } finally {
            // Recycling in finally returns the TypedArray even if reading the attribute throws.
            styledAttributes.recycle()
        }
    }

    fun setOnBackBtnClickListener(block: () -> Unit) {
        vLnLtBack.setSafeOnClickListener {
            block()
        }
    }

    fun setOnCancelBtnClickListener(block: () -> Unit) {
        // The cancel icon and the cancel text both run the same block, so either one can be
        // tapped.
        vIvCancel.setSafeOnClickListener {
            block()
        }
        vTvCancel.setSafeOnClickListener {
            block()
        }
    }

    private fun showOrHideBackBtn(isVisible: Boolean) {
        if (isVisible) vLnLtBack.visible() else vLnLtBack.gone()
    }

    fun changeTitle(text: String) {
        vTvTitle.text = text
    }

    fun showOrHideSelectedCounter(isVisible: Boolean) {
        if (isVisible) vLnLtSelectedCounter.visible() else vLnLtSelectedCounter.gone()
    }

    fun showOrHideMoreBtn(isVisible: Boolean) {
        if (isVisible) vIvMore.visible() else vIvMore.gone()
    }

    fun setOnMoreBtnClickListener(block: () -> Unit) {
        vIvMore.setSafeOnClickListener {
            block()
        }
    }

    fun setOnOrderBtnClickListener(block: () -> Unit) {
        vLlOrder.setSafeOnClickListener {
            block()
        }
    }

    fun changeTextForSelect(text: String) {
        vTvSelect.text = text
    }

    fun setOnSelectAllBtnClickListener(block: () -> Unit) {
        vTvSelect.setSafeOnClickListener {
            block()
        }
    }

    fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        vPbUploadingProgress.progress = progress
        // The label shows the item currently uploading, one past uploadedCount. For example,
        // uploadedCount 2 and totalCount 5 show 3 and 5. The bold span starts at character 10 and
        // covers as many characters as the number has digits, so here it is [10, 11).
        vTvProgress.text = SpannableStringBuilder(
                view.context.getString(
                    R.string.uploading_progress,
                    uploadedCount + 1,
                    totalCount
                )
            ).makePartOfTextBold(view.context, 10, "${uploadedCount + 1}".length + 10)
        vPbUploadingProgress.visible()
        vTvProgress.visible()
    }

    fun hideProgress() {
        vPbUploadingProgress.gone()
        // The label becomes invisible rather than gone, so it keeps its space while the bar
        // collapses.
        vTvProgress.invisible()
    }

    // Returns the label most recently set by changeTextForSelect or selectionIncluded.
    fun getSelectBtnText() = vTvSelect.text.toString()

    fun changeSelectedCounterText(selectedCount: Int) {
        vTvSelectedImagesCount.text = selectedCount.toString()
    }

    // When value is true, back is hidden, cancel is shown and the label reads select_all. The
    // counter is hidden in both modes, so callers must show it separately.
    fun selectionIncluded(value: Boolean) {
        showOrHideBackBtn(!value)
        showOrHideSelectedCounter(false)
        showOrHideCancelBtn(value)
        changeTextForSelect(view.context.getString(if (value) R.string.select_all else R.string.select))
    }

    fun showOrHideSelect(isVisible: Boolean) {
        if (isVisible) vTvSelect.visible() else vTvSelect.gone()
    }

    // When not mobile, the icon is hidden. When mobile, the icon is shown and Glide loads the sync
    // or no-sync drawable depending on autoSyncTurnedOn.
    fun showOrHideAutoSyncIcon(isMobile: Boolean, autoSyncTurnedOn: Boolean) {
        if (!isMobile) {
            vIvSync.gone()
        } else if (isMobile && autoSyncTurnedOn) {
            vIvSync.visible()
            GlideApp.with(view)
                .load(R.drawable.ic_sync_mini)
                .into(vIvSync)
        } else if (isMobile && !autoSyncTurnedOn) {
            vIvSync.visible()
            GlideApp.with(view)
                .load(R.drawable.ic_no_sync_mini)
                .into(vIvSync)
        }
    }

    fun setupFolderSize(isMobile: Boolean, folderSize: Long) {
        if (isMobile) {
            vTvFolderSize.visible()
            // 14 GiB
            if (folderSize > 15032385536L) {
                // The comparison is strict, so a size of exactly 15032385536 bytes still gets the
                // sky colour.
                vTvFolderSize.setTextColor(ContextCompat.getColor(context, R.color.red))
            } else {
                vTvFolderSize.setTextColor(ContextCompat.getColor(context, R.color.sky))
            }
            vTvFolderSize.text = context.getString(R.string.folder_size, folderSize.toGb())
        } else {
            vTvFolderSize.gone()
        }
    }

    fun showOrHideCancelBtn(isVisible: Boolean) {
        if (isVisible) vTvCancel.visible() else vTvCancel.gone()
    }

    fun showOrHideOrderBtn(isVisible: Boolean) {
        if (isVisible) vLlOrder.visible() else vLlOrder.gone()
    }

}
