/*
 * Helpers for building styled text: color tints a whole string, and plus joins two pieces into a
 * new SpannableString that keeps the spans of both.
 */
package com.lorvalor.lorvalor.utils.text

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

fun normal(s: CharSequence): SpannableString = SpannableString(s)

fun color(color: Int, s: CharSequence): SpannableString = SpannableString(s).apply {
    setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

operator fun SpannableString.plus(s: CharSequence): SpannableString = SpannableString(TextUtils.concat(this, s))
