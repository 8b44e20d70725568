/*
 * Names one album and the list of image IDs to include.
 */
package com.lorvalor.lorvalor.net.requests

class DeleteTaskRequest (var albumID : String,
                              var includeImages: List<String>)
