/*
 * Queue entry as shown to listeners; imageId stays null until the server reports the file
 * processed.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import android.net.Uri

class LocalImageModel(var localId: String, var uri: Uri, var albumId: String, var imageId: String? = null)
