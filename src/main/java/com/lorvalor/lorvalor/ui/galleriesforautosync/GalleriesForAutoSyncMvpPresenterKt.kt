@file:JvmName("GalleriesForAutoSyncMvpPresenterKt")

package com.lorvalor.lorvalor.ui.galleriesforautosync

import com.lorvalor.lorvalor.model.local.FolderItem

// Marks each folder as selected when its name is among the saved folder names
fun List<FolderItem>.addSelection(selectedFolderNames: List<String>): List<FolderItem> =
    map { it.apply { isSelected = selectedFolderNames.contains(it.name) } }.toMutableList()

/**
 * Returns a mutable copy because the presenter adds and removes folders on clicks.
 */
fun List<FolderItem>.getSelectedFolders(): MutableList<FolderItem> =
    filter { it.isSelected }.toMutableList()
