/*
 * Auto-sync commands; the service treats NONE as a placeholder that changes nothing when replayed.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

enum class UploadEventType {
    START_AUTO_SYNC,
    RESTART_AUTO_SYNC,
    STOP_AUTO_SYNC,
    CANCEL_UPLOAD,
    NONE,
    START_AUTO_SYNC_FROM_SYSTEM,
    MEMORY_STOP_AUTO_SYNC
}
