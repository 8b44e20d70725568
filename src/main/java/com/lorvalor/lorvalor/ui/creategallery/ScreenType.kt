/*
 * Lists the three modes the create/rename screen can be set to.
 */
package com.lorvalor.lorvalor.ui.creategallery

enum class ScreenType {
    RENAME_GALLERY,
    CREATE_GALLERY,
    RENAME_IMAGE
}
