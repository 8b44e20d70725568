/*
 * Has the same properties and JSON keys as BatchResponse, and Gson maps them the same way.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON keep their defaults: null for every field except isPng, which stays
 * false.
 */
class FileResponse(
    @SerializedName("Items")
    var items : List<String>? = null,
    @SerializedName("Name")
    var name : String? = null,
    @SerializedName("BatchID")
    var batchID : String? = null,
    @SerializedName("ForeignImageId")
    var foreignImageId : String? = null,
    @SerializedName("ID")
    var id : String? = null,
    @SerializedName("AlbumID")
    var albumID : String? = null,
    @SerializedName("IsPng")
    var isPng : Boolean? = false,
    @SerializedName("AuthToken")
    var authToken: String? = null,
    @SerializedName("AlbumName")
    var albumName : String? = null)
