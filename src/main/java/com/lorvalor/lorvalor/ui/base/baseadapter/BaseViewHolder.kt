/*
 * ViewHolder base that exposes its root as the LayoutContainer, so Kotlin synthetic view lookups
 * work on it, and requires bind for each item.
 */
package com.lorvalor.lorvalor.ui.base.baseadapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

abstract class BaseViewHolder<T>(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {

    val context: Context
        get() = containerView.context

    abstract fun bind(model: T)
}
