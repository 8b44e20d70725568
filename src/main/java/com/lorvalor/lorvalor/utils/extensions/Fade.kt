/*
 * Names the two fade directions, in and out.
 */
package com.lorvalor.lorvalor.utils.extensions

internal enum class Fade {
    FADE_IN, FADE_OUT
}
