/*
 * Builder collects the images, loader, start page and page listener, and Builder.show creates the
 * viewer, whose pager is built in its property initializer and then shown in a full-screen Dialog.
 * The pager's adapter makes one ImageView per page and asks the loader to fill it on each bind,
 * first resetting any zoom left on a recycled view. zoomIn reaches into ViewPager2's inner
 * RecyclerView to scale the current page's view around a point.
 */
package com.lorvalor.lorvalor.utils.view.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorvalor.lorvalor.utils.view.imageviewer.listeners.OnImageChangeListener
import com.lorvalor.lorvalor.utils.view.imageviewer.loader.ImageLoader

/**
 * Full-screen image viewer: a [Dialog] holding a [ViewPager2] of [ImageView]s,
 * each filled through the [ImageLoader] given to the [Builder].
 */
class StfalconImageViewer<T> private constructor(private val builder: Builder<T>) {

    companion object {
        /**
         * Scale factor that zoomIn applies; bind restores 1f, the unzoomed scale.
         */
        private const val ZOOM_SCALE = 2.5f
    }

    private val pager = ViewPager2(builder.context).apply {
        setBackgroundColor(Color.BLACK)
        adapter = ImagesAdapter()
        // Set after the adapter, because ViewPager2 ignores setCurrentItem without one; false
        // jumps straight to the page without scrolling.
        setCurrentItem(builder.startPosition, false)
        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reports each selected page position, and does nothing when no listener was set.
                builder.imageChangeListener?.onImageChange(position)
            }
        })
    }

    /**
     * Null until show is called, so dismiss before show does nothing.
     */
    private var dialog: Dialog? = null

    /**
     * Shows the viewer in a dialog of the given [style]. [animate] asks for an opening animation
     * from a transition image, which this viewer does not have: the dialog style animates the window.
     */
    fun show(animate: Boolean, style: Int): StfalconImageViewer<T> {
        dialog = Dialog(builder.context, style).apply {
            setContentView(pager)
            // Stretches the window to MATCH_PARENT so the pager fills the screen instead of the
            // dialog's wrapped size.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            show()
        }
        // Returns itself so the caller can keep the viewer for zoomIn and dismiss.
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    /** Zooms the current image in around [point] (coordinates inside the image). */
    fun zoomIn(point: Point) {
        // ViewPager2 keeps its pages in a RecyclerView as its first child; if that child is not
        // found, nothing is zoomed.
        val recyclerView = pager.getChildAt(0) as? RecyclerView ?: return
        // A page that has no view holder yet, because it is not laid out, is not zoomed.
        val imageView = recyclerView.findViewHolderForAdapterPosition(pager.currentItem)?.itemView ?: return
        // The pivot stays fixed while the view scales by 2.5; for example, an image point at (100,
        // 200) stays in place on screen as everything else spreads away from it.
        imageView.pivotX = point.x.toFloat()
        imageView.pivotY = point.y.toFloat()
        imageView.scaleX = ZOOM_SCALE
        imageView.scaleY = ZOOM_SCALE
    }

    private inner class ImagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val imageView = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // FIT_CENTER shows the whole image, letterboxed inside the page.
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // An anonymous holder is enough because the ImageView is the item view itself.
            return object : RecyclerView.ViewHolder(imageView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val imageView = holder.itemView as ImageView
            // A recycled view may still carry zoomIn's 2.5 scale, so bind resets it to 1 before
            // loading.
            imageView.scaleX = 1f
            imageView.scaleY = 1f
            builder.imageLoader.loadImage(imageView, builder.images[position])
        }

        /**
         * The page count comes from the builder's list, which is read on every call.
         */
        override fun getItemCount(): Int = builder.images.size
    }

    /**
     * Collects the required context, images and loader; the start page is 0 and there is no
     * listener unless one is set.
     */
    class Builder<T>(
        internal val context: Context,
        internal val images: List<T>,
        internal val imageLoader: ImageLoader<T>
    ) {
        internal var startPosition = 0
        internal var imageChangeListener: OnImageChangeListener? = null

        fun withStartPosition(position: Int): Builder<T> {
            startPosition = position
            return this
        }

        fun withImageChangeListener(imageChangeListener: OnImageChangeListener): Builder<T> {
            this.imageChangeListener = imageChangeListener
            return this
        }

        /**
         * The viewer builds its pager from this builder's settings as it is created, so set the
         * start position and listener before calling this.
         */
        fun show(animate: Boolean, style: Int): StfalconImageViewer<T> {
            return StfalconImageViewer(this).show(animate, style)
        }
    }
}
