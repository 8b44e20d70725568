/*
 * Alias so that utils code can name the ui.base OnPermissionListener type.
 */
package com.lorvalor.lorvalor.utils

typealias OnPermissionsListener = com.lorvalor.lorvalor.ui.base.OnPermissionListener
