/*
 * Gson target for a single "Correct" flag, null when that key is absent.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

class ChunkCheckerResponse(
@SerializedName("Correct")
var correct : Boolean? = null
)
