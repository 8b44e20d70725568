/*
 * Request body that Gson writes as a single Name field.
 */
package com.lorvalor.lorvalor.net.requests

import com.google.gson.annotations.SerializedName

class FileForUploadRequest(@SerializedName("Name") var name: String)
