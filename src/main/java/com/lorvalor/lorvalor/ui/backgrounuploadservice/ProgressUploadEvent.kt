/*
 * Progress snapshot: queued file count, processed file count, and chunk-based percent from 0 to
 * 100.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

class ProgressUploadEvent(var sizeImagesForUpload: Int, var uploadedImagesCount: Int, var progress: Int)
