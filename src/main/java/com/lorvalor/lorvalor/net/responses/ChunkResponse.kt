/*
 * Response body whose id Gson reads from the ID key, null if absent.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

class ChunkResponse(
        @SerializedName("ID")
        var id: String? = null
)
