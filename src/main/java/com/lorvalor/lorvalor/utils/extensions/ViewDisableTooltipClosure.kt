package com.lorvalor.lorvalor.utils.extensions

import android.view.View

/**
 * Consumes long clicks so that no tooltip is shown.
 */
internal object ViewDisableTooltipClosure : View.OnLongClickListener {
    /**
     * Returning true marks the long click as handled, so nothing further acts on it.
     */
    override fun onLongClick(v: View) = true
}
