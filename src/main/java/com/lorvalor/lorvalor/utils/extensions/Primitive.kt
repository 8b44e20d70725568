/*
 * Turns numbers, strings and lists into display text or checks: coordinates as degrees, minutes
 * and seconds, email checks, rounding, file-extension lookups, filtering out uploaded images, and
 * bytes shown as gigabytes.
 */
package com.lorvalor.lorvalor.utils.extensions

import android.util.Patterns

import com.lorvalor.lorvalor.model.local.ImageItem

import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Truncates to whole seconds and takes the hemisphere from the sign. For example, -33.5125 gives
 * mVal -120645, which yields deg -33, min 30 and sec 45, shown as 33°30'45"S.
 */
fun Double.getLocationDegreesFromLatitude(): String {
    val mVal = (this * 3600).toInt()
    val deg = mVal / 3600
    val min = (mVal % 3600).absoluteValue / 60
    val sec = (mVal % 3600).absoluteValue % 60
    return "${deg.absoluteValue}°${min}'${sec}\"${if (this >= 0) "N" else "S"}"
}

fun Double.getLocationDegreesFromLongitude(): String {
    val mVal = (this * 3600).toInt()
    val deg = mVal / 3600
    val min = (mVal % 3600).absoluteValue / 60
    val sec = (mVal % 3600).absoluteValue % 60
    return "${deg.absoluteValue}°${min}'${sec}\"${if (this >= 0) "E" else "W"}"
}

fun String.isEmailValid() = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun <T> List<T>.copy(): List<T> = mutableListOf<T>().apply { addAll(this@copy) }

/**
 * Scales by ten to the power of decimals, rounds and scales back; 1.236f with 2 gives 123.6, which
 * rounds to 124, so the result is 1.24.
 */
fun Float.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10.0 }
    return round(this * multiplier) / multiplier
}

fun String.isPng() = "png" == getImageType()

/**
 * Returns the text after the last dot, or an empty string if there is no dot; isPng compares this
 * case-sensitively.
 */
fun String.getImageType(): String {
    val dotIndex = lastIndexOf('.')
    if (dotIndex == -1) return ""
    return this.substring(dotIndex + 1, this.length)
}

/**
 * Keeps the items whose foreignImageId is not among the given ids, in their original order.
 */
fun List<ImageItem>.deleteUploadedImages(uploadedForeignImageIds: List<String>): MutableList<ImageItem> {
    val notUploadedImages = mutableListOf<ImageItem>()

    this.forEach { item ->
        if (uploadedForeignImageIds.find { it == item.foreignImageId } == null) {
            notUploadedImages.add(item)
        }
    }
    return notUploadedImages.toMutableList()
}

/**
 * Integer-divides to whole megabytes first, so sizes under 100 MB give "0". For example,
 * 1610612736 bytes is 1536 MB, or 1.5 GB, and prints "1.5", while 2048 MB prints "2" with no
 * decimal.
 */
fun Long.toGb(): String {
    val fSizeFloat = ((this / 1048576).toDouble()) / 1024

    if (this / 1048576 < 100) return "0"

    val roundedFSize = (floor(fSizeFloat * 10) / 10)

    return if (roundedFSize % 1 < 0.00001 && roundedFSize >= 1) {
        roundedFSize.roundToInt().toString()
    } else {
        roundedFSize.toString()
    }
}

private const val MINUTES_IN_HOUR = 60
private const val SECONDS_IN_HOUR = 3600
private const val SECONDS_IN_MINUTE = 60
