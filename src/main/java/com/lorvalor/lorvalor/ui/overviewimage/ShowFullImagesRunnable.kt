package com.lorvalor.lorvalor.ui.overviewimage

import android.graphics.Point
import com.lorvalor.lorvalor.utils.view.imageviewer.StfalconImageViewer

// Zooms the just opened full-screen viewer in around the point that was double-tapped or pinched
internal class ShowFullImagesRunnable(
    private val viewer: StfalconImageViewer<*>,
    private val point: Point?
) : Runnable {
    override fun run() {
        point?.let { viewer.zoomIn(it) }
    }
}
