/*
 * Replaces the paint's typeface with a given one for both drawing and measuring, so text is
 * measured in the same font it is drawn in.
 */
package com.lorvalor.lorvalor.utils.extended

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/** TypefaceSpan that draws with the given [Typeface] (e.g. one loaded from assets). */
class CustomTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle = paint.typeface?.style ?: 0
        // fake keeps the style bits that the old typeface had but the new one lacks. For example,
        // an old BOLD_ITALIC with a plain new face gives both bits, so bold is faked and the text
        // is skewed by -0.25.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }
}
