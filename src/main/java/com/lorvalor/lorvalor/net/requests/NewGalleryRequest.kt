/*
 * Needs only an album name; description defaults to empty and isMobile to false.
 */
package com.lorvalor.lorvalor.net.requests

class NewGalleryRequest(var albumName: String,
                              var description: String = "",
                             var isMobile: Boolean = false)
