/*
 * Album details; without @SerializedName, each property is matched by its own name when
 * deserialized.
 */
package com.lorvalor.lorvalor.net.responses

class GalleryResponse(
        var albumID: String? = null,
        var albumName: String? = null,
        var description: String? = null,
        var createdDate: String? = null,
        var albumSize: Long? = null,
        var sortMode: Int? = null,
        var isMobile : Boolean? = false)
