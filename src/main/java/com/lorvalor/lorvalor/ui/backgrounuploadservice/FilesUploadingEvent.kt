/*
 * Snapshot of the whole upload queue, republished by the upload service after queue changes.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

class FilesUploadingEvent(var images: List<LocalImageModel>)
