/*
 * Fills one image row: Glide loads the photo, and five metadata lines are formatted from string
 * resources, styled, and hidden when empty. Each bind installs a fresh DoubleClickListener and a
 * drag listener whose callbacks capture the bound model, so a recycled holder reports its current
 * image. A drag start is reported through the pinch callback.
 */
package com.lorvalor.lorvalor.ui.overviewimage.adapter

import android.graphics.Point
import android.text.SpannableStringBuilder
import android.view.DragEvent
import android.view.View
import android.widget.TextView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.makeAllTextRegularItalic
import com.lorvalor.lorvalor.utils.extensions.makePartOfTextBold
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import kotlinx.android.synthetic.main.item_photo_with_info.view.*

class OverviewImageViewHolder(
    val view: View,
    val singleTapListener: (ImageFromNetworkGallery?) -> Unit,
    val doubleTapListener: (ImageFromNetworkGallery?, Point) -> Unit,
    val pinchListener: (ImageFromNetworkGallery?, Point) -> Unit
) :
    BaseViewHolder<ImageFromNetworkGallery>(view) {
    override fun bind(model: ImageFromNetworkGallery) {
        bindImage(model)
        // The number is passed as the offset where bold styling starts, and the styling runs to
        // the end of the formatted string; here bold begins at index 14.
        updateTextFieldToBoldPart(
            model.dateCaptured.orEmpty(),
            R.string.date_captured,
            14,
            containerView.vTvDateCaptured
        )
        updateTextFieldToBoldPart(
            model.dateAdded.orEmpty(),
            R.string.date_added,
            11,
            containerView.vTvDateAdded
        )
        updateTextFieldToBoldPart(
            model.camera.orEmpty(),
            R.string.camera,
            7,
            containerView.vTvCamera
        )
        updateTextFieldToBoldPart(
            model.aperture.orEmpty(),
            R.string.aperture,
            9,
            containerView.vTvAperture
        )
        updateTextFieldToBoldPart(
            model.location.orEmpty(),
            R.string.location,
            9,
            containerView.vTvLocation
        )

        // Replacing the listener on each bind also resets click timing, so taps on the previous
        // model are not paired with taps on this one.
        view.setOnTouchListener(object : DoubleClickListener() {

            override fun onSingleClick() {
                singleTapListener.invoke(model)
            }

            override fun onDoubleClick(point: Point) {
                doubleTapListener.invoke(model, point)
            }

            override fun onPinch(point: Point) {
                pinchListener.invoke(model, point)
            }
        })
        view.setOnDragListener { v, event ->
            val view = event.localState as View
            when (event.action) {
                DragEvent.ACTION_DRAG_STARTED -> {
                    // Goes through the same callback as a two-finger pinch; returning true here
                    // makes the view keep receiving events for this drag.
                    pinchListener.invoke(model, Point(event.x.toInt(), event.y.toInt()))
                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    true
                }
                DragEvent.ACTION_DROP -> {
                    true
                }
                DragEvent.ACTION_DRAG_LOCATION -> {
                    true
                }
                DragEvent.ACTION_DRAG_ENDED -> {
                    true
                }
                DragEvent.ACTION_DRAG_ENTERED -> {
                    // Entering redraws the whole row; every other listed drag action is accepted
                    // without further work, and unlisted ones return false.
                    this@OverviewImageViewHolder.view.invalidate()

                    true
                }
                else -> false
            }
        }
    }


    // A placeholder is shown while loading and the same drawable on failure; fitCenter scales the
    // whole photo to fit inside the view.
    private fun bindImage(model: ImageFromNetworkGallery?) {
        GlideApp
            .with(context)
            .load(model?.originalUrl.orEmpty())
            .fitCenter()
            .transition(withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(R.drawable.bg_rectangle_cream_border_1)
            .into(containerView.vSivPhoto)
    }

    private fun updateTextFieldToBoldPart(
        text: String,
        textRes: Int,
        startBoldTextPosition: Int,
        textView: TextView
    ) {
        // Hiding on empty also covers a null model value, since bind passes orEmpty() of each
        // field.
        if (text.isEmpty()) {
            textView.gone()
            return
        }
        val source = context.resources.getString(textRes, text)
        val sourceStyleRegular = SpannableStringBuilder(source).makeAllTextRegularItalic(context)
        textView.text = sourceStyleRegular.makePartOfTextBold(
            context,
            startBoldTextPosition,
            source.length
        )
        // Needed because a recycled row may have hidden this line for an earlier image.
        textView.visible()
    }
}
