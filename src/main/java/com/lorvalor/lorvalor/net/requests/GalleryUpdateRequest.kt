/*
 * Pairs an album ID with the new album name.
 */
package com.lorvalor.lorvalor.net.requests

class GalleryUpdateRequest(var albumID: String,
                                var albumName: String)
