/*
 * A piece of upload data in a local File, with optional id and upload flag.
 */
package com.lorvalor.lorvalor.model.local

import java.io.File

class Chunk (
    var id: String? = null,
    var data: File,
    var isUploaded: Boolean = false
)
