/*
 * Describes one album image: ids, names, dates, download URL, deleted flag, code and pixel size.
 */
package com.lorvalor.lorvalor.net.responses

/**
 * Every field defaults to null, so width and height need null checks before any size calculation.
 */
class ImageResponse(
        var albumImageID: String? = null,
        var albumID: String? = null,
        var imageID: String? = null,
        var foreignImageID: String? = null,
        var imageName: String? = null,
        var displayName: String? = null,
        var description: String? = null,
        var editDate: String? = null,
        var uploadDate: String? = null,
        var downloadUrl: String? = null,
        var deleted: Boolean? = null,
        var iCode: String? = null,
        var width: Int? = null,
        var height: Int? = null)
