/*
 * Carries one file's upload status as Gson reads it: name, ids, status, description, image URL and
 * start time.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so the start time stays unparsed text.
 */
class BatchStatusResponse(
    @SerializedName("Name")
    var name : String? = null,
    @SerializedName("FileID")
    var fileID : String? = null,
    @SerializedName("ImageID")
    var imageID : String? = null,
    @SerializedName("Status")
    var status : String? = null,
    @SerializedName("Description")
    var description : String? = null,
    @SerializedName("ImageUrl")
    var imageUrl : String? = null,
    @SerializedName("StartUploadTime")
    var startUploadTime : String? = null
)
