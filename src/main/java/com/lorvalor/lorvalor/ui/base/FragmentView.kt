/*
 * Callbacks for fragment visibility and permission results. The permission callbacks do nothing by
 * default.
 */
package com.lorvalor.lorvalor.ui.base

interface FragmentView {

    fun onFragmentVisible()

    fun permissionsGranted() {}

    fun permissionsDenied() {}
}
