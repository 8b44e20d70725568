/*
 * Pairs a tapped or long-pressed image with its adapter position.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.imageadapter

import com.lorvalor.lorvalor.model.local.ImageItem

class ImageWithPosition(var position: Int, var image: ImageItem)
