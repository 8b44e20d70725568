/*
 * States of the service's upload chain; uploadFiles halts only on STOPPED or CANCEL.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

enum class UploadStatus {
    IN_PROGRESS,
    STOPPED,
    IN_PAUSE,
    CANCEL
}
