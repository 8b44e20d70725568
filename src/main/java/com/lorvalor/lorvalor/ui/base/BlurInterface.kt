/*
 * Declares a pair of calls that turn a blur effect on and off.
 */
package com.lorvalor.lorvalor.ui.base

interface BlurInterface {

    fun enableBlur()

    fun disableBlur()

}
