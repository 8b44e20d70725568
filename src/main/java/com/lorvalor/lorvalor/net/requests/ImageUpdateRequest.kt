/*
 * Carries the album image ID, album ID, display name and image ID.
 */
package com.lorvalor.lorvalor.net.requests

class ImageUpdateRequest(var albumImageID: String,
                              var albumID: String,
                              var displayName: String,
                              var imageID: String)
