/*
 * Pairs a clicked folder with the list row it was shown in.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync.adapter

import com.lorvalor.lorvalor.model.local.FolderItem

class FolderWithPosition(var folder: FolderItem, var position: Int)
