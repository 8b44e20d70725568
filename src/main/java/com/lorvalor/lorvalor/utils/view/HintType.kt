/*
 * The two positions of CustomEditText's floating hint label.
 */
package com.lorvalor.lorvalor.utils.view

enum class HintType {
    /**
     * Lifted above the text, at 10sp.
     */
    TOP_SMALL,
    /**
     * Centered over the empty field, where focus loss returns it at 14sp.
     */
    CENTER_VERTICAL_BIG
}
