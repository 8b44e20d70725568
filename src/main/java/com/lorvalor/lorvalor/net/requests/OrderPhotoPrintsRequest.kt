/*
 * Lists default to empty, productType to 23 and finish to null.
 */
package com.lorvalor.lorvalor.net.requests

class OrderPhotoPrintsRequest(
    var albumID: String,
    var excludeImages: List<String> = mutableListOf(),
    var includeImages: List<String> = mutableListOf(),
    var productType: Int = 23,
    var finish: String? = null
)
