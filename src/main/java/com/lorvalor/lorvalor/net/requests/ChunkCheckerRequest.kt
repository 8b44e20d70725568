/*
 * Request body whose chunk ids Gson writes under the key ChunkIds.
 */
package com.lorvalor.lorvalor.net.requests

import com.google.gson.annotations.SerializedName

class ChunkCheckerRequest(@SerializedName("ChunkIds") var uploadedChunkIds: List<String>)
