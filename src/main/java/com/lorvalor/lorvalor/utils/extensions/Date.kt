/*
 * Formats Joda DateTime values as text: a UTC string is shown as a long date in the device zone,
 * and timestamps are given photo-name and ISO-style patterns.
 */
package com.lorvalor.lorvalor.utils.extensions

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

fun String.toDateWithTimezone() = DateTime(this, DateTimeZone.UTC).withZone(DateTimeZone.getDefault())
    .toString("MMMM dd, yyyy")

fun DateTime.formatForPhotoNaming(): String = this.toString("yyyyMMdd_HHmmss_SSS")

fun DateTime.toStringFormat(): String = this.toString("yyyy-MM-dd'T'HH:mm:ss")
