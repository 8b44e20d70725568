/*
 * Shared animation length for the hint's float transitions, in milliseconds.
 */
@file:JvmName("CustomEditTextKt")

package com.lorvalor.lorvalor.utils.view

const val ANIMATION_DURATION = 200L
