/*
 * Joins strings with ", " separators; an empty list gives an empty string.
 */
@file:JvmName("SettingsFragmentKt")

package com.lorvalor.lorvalor.ui.settings

fun List<String>.toText(): String {
    if (this.isEmpty()) {
        return ""
    }
    var text = ""
    for (i in 0..this.size - 2) {
        text += "${this[i]}, "
    }
    text += this.last()
    return text
}
