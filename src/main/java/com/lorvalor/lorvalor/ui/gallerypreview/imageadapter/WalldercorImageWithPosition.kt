/*
 * Pairs a walldecor type with its position, both mutable Ints.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

class WalldercorImageWithPosition(var position: Int, var type: Int)
