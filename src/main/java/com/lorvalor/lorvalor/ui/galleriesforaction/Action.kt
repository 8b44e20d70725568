/*
 * Enumerates the three actions that the gallery view's navigation and dialog calls receive.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

enum class Action {
    MOVE,
    DUPLICATE,
    UPLOAD
}
