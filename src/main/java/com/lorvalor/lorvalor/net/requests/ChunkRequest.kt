/*
 * Bundles a File with a size and an index into one mutable request object.
 */
package com.lorvalor.lorvalor.net.requests

import java.io.File

class ChunkRequest(
                        var data: File,
                        var size: Int,
                        var index: Int)
