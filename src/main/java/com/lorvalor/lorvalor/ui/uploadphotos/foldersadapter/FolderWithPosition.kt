/*
 * Pairs a tapped folder with its adapter position at tap time.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.foldersadapter

import com.lorvalor.lorvalor.model.local.FolderItem

class FolderWithPosition(var position: Int, var folder: FolderItem)
