/*
 * A pair of callbacks reporting whether a permission request was granted or denied.
 */
package com.lorvalor.lorvalor.ui.base

interface OnPermissionListener {
    fun onGranted()

    fun onDenied()
}
