/*
 * Links an album image to a print product through ids, product type and readable id.
 */
package com.lorvalor.lorvalor.net.responses

class OrderPhotoPrintsResponse(
        var albumId: String? = null,
        var albumImageID: String? = null,
        var productID: String? = null,
        var productType: Int? = null,
        var readableID: String? = null)
