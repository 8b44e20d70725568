/*
 * Names a source album, a destination album and the image IDs to include.
 */
package com.lorvalor.lorvalor.net.requests

class CopyTaskRequest (var sourceAlbumID : String,
                            var destinationAlbumID: String,
                            var includeImages: List<String>)
