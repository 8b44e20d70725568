/*
 * Holds the fields of a file request, and Gson's SerializedName gives each property its
 * capitalized JSON key, so albumID is written as AlbumID.
 */
package com.lorvalor.lorvalor.net.requests

import com.google.gson.annotations.SerializedName

/**
 * isPng defaults to false, but because authToken follows it, a caller that omits isPng must pass
 * authToken by name.
 */
class FileRequest (@SerializedName("Items") var items: List<String>,
                        @SerializedName("Name") var name: String,
                        @SerializedName("ForeignImageId") var foreignImageId: String,
                        @SerializedName("ID") var id: String,
                        @SerializedName("AlbumID") var albumID : String,
                        @SerializedName("IsPng") var isPng : Boolean = false,
                        @SerializedName("AuthToken") var authToken : String
)
