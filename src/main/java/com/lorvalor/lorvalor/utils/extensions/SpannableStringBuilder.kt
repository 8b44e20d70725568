/*
 * Adds styling spans to a SpannableStringBuilder in place: typefaces from bundled font assets,
 * click handling, text colour and absolute text size. Each function returns the same builder, so
 * calls can be chained. The font functions do nothing when the Activity or Context passed is null.
 * Each call loads its font file again through Typeface.createFromAsset. Start and end positions go
 * straight to setSpan, which needs them inside the text with start not after end.
 */
package com.lorvalor.lorvalor.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

import com.lorvalor.lorvalor.utils.extended.CustomTypefaceSpan

/**
 * Spans the text as it stands now; because the span is exclusive at both ends, characters appended
 * later are not italic.
 */
fun SpannableStringBuilder.makeAllTextRegularItalic(activity: Activity?) =
    apply {
        activity?.let { activity ->
            activity.assets.let { assets ->
                val typeface =
                    Typeface.createFromAsset(assets, "fonts/Brother1816-Regulartalic.ttf")
                // CustomTypefaceSpan gets an empty family name and only the loaded typeface.
                val cs = CustomTypefaceSpan(
                    "",
                    typeface
                )
                setSpan(cs, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

/**
 * Uses the same italic font as makeAllTextRegularItalic, limited to the given range.
 */
fun SpannableStringBuilder.makePartOfTextRegularItalic(
    activity: Activity?,
    startPosition: Int,
    endPosition: Int
) = apply {
    activity?.let { activity ->
        activity.assets.let { assets ->
            val typeface = Typeface.createFromAsset(assets, "fonts/Brother1816-Regulartalic.ttf")
            val cs = CustomTypefaceSpan(
                "",
                typeface
            )
            setSpan(cs, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}


/**
 * Overload that takes any Context; otherwise it matches the Activity version above, including
 * doing nothing on null.
 */
fun SpannableStringBuilder.makeAllTextRegularItalic(context: Context?) = apply {
    context?.let {  context ->
        context.assets.let { assets ->
            val typeface = Typeface.createFromAsset(assets, "fonts/Brother1816-Regulartalic.ttf")
            val cs = CustomTypefaceSpan(
                "",
                typeface
            )
            setSpan(cs, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Applies the Athelas regular font to the given range, and does nothing without an Activity.
 */
fun SpannableStringBuilder.makePartOfTextAthelasRegular(
    activity: Activity?,
    startPosition: Int,
    endPosition: Int
) = apply {
    activity?.let { activity ->
        activity.assets.let { assets ->
            val typeface = Typeface.createFromAsset(assets, "fonts/Athelas-Regular.ttf")
            val cs = CustomTypefaceSpan(
                "",
                typeface
            )
            setSpan(cs, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Unlike the other ranged font functions, this one takes a Context rather than an Activity.
 */
fun SpannableStringBuilder.makePartOfTextBold(
    context: Context?,
    startPosition: Int,
    endPosition: Int
) = apply {
    context?.let { context ->
        context.assets.let { assets ->
            val typeface = Typeface.createFromAsset(assets, "fonts/Brother1816-Bold.ttf")
            val cs = CustomTypefaceSpan(
                "",
                typeface
            )
            setSpan(cs, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}


/**
 * Applies the plain regular weight of the same font family as the italic and bold functions to the
 * given range.
 */
fun SpannableStringBuilder.makePartOfTextRegular(
    activity: Activity?,
    startPosition: Int,
    endPosition: Int
) = apply {
    activity?.let { activity ->
        activity.assets.let { assets ->
            val typeface = Typeface.createFromAsset(assets, "fonts/Brother1816-Regular.ttf")
            val cs = CustomTypefaceSpan(
                "",
                typeface
            )
            setSpan(cs, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/**
 * Uses the regular font for the whole current text; as with the italic version, text appended
 * afterwards is not covered.
 */
fun SpannableStringBuilder.makeAllTextRegular(activity: Activity?) =
    apply {
        activity?.let { activity ->
            activity.assets.let { assets ->
                val typeface = Typeface.createFromAsset(assets, "fonts/Brother1816-Regular.ttf")
                val cs = CustomTypefaceSpan(
                    "",
                    typeface
                )
                setSpan(cs, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

/**
 * The ClickableSpan reacts to taps only when the TextView showing the text has a movement method
 * such as LinkMovementMethod.
 */
fun SpannableStringBuilder.makeClickablePartOfText(
    clickableSpan: ClickableSpan,
    startPosition: Int,
    endPosition: Int
) = apply {
    setSpan(clickableSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * Resolves color through getColorCompat with the given context before wrapping it in a
 * ForegroundColorSpan.
 */
fun SpannableStringBuilder.changeColorForPartOfText(
    context: Context,
    color: Int,
    startPosition: Int,
    endPosition: Int
) = apply {
    setSpan(
        ForegroundColorSpan(context.getColorCompat(color)),
        startPosition,
        endPosition,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}


/**
 * AbsoluteSizeSpan's one-argument constructor reads textSize as pixels. Unlike the other spans
 * here, this one is inclusive at both ends, so text inserted at its edges also takes this size.
 */
fun SpannableStringBuilder.changeTextSizeForPartOfText(
    textSize: Int,
    startPosition: Int,
    endPosition: Int
) = apply {
    setSpan(
        AbsoluteSizeSpan(
            textSize
        ), startPosition, endPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
}
