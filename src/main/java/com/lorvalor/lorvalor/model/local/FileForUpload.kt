/*
 * Mutable record of one local file queued for upload: its source Uri, folder name, byte size and
 * chunks. It also carries ids that stay null until assigned, plus flags for upload, processing and
 * auto-sync.
 */
package com.lorvalor.lorvalor.model.local

import android.net.Uri

class FileForUpload(
        var localId: String,

        var id: String? = null,
        var name: String,
        var chunks: List<Chunk>,
        
        var albumId: String,
        var foreignImageId: String,

        var batchID: String? = null,

        var localUri: Uri,
        var imageId: String? = null,
        var localFolderName: String,

        // is uploaded or not
        var isUploaded: Boolean = false,

        // is processed or not
        var isProcessed: Boolean = false,

        // is autosync or not
        var isAutoSync: Boolean = false,

        var size: Long
)
