package com.lorvalor.lorvalor.ui.gallerypreview

/**
 * Type of Select button state
 */
enum class SelectBtnType {
    /**
     * Declaration order fixes ordinals. Reordering would change any ordinal-based comparison or
     * storage.
     */
    SELECT,
    SELECT_ALL,
    UNSELECT_ALL
}
