/*
 * Supplies image list rows by inflating item_photo_with_info and giving each new
 * OverviewImageViewHolder the three tap and pinch callbacks passed to the adapter.
 */
package com.lorvalor.lorvalor.ui.overviewimage.adapter

import android.graphics.Point
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder

class OverviewImageAdapter(
    val singleTapListener: (ImageFromNetworkGallery?) -> Unit,
    val doubleTapListener: (ImageFromNetworkGallery?, Point) -> Unit,
    val pinchListener: (ImageFromNetworkGallery?, Point) -> Unit
) : BaseListAdapter<ImageFromNetworkGallery>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ImageFromNetworkGallery> {
        // With attachToRoot false, the parent only supplies layout parameters; the view is not
        // added to it here.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_with_info, parent, false)
        return OverviewImageViewHolder(view, singleTapListener, doubleTapListener, pinchListener)
    }
}
