/*
 * Run states of auto-sync as tracked by the upload service, whose stopService acts only in
 * STOPPED.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

enum class AutoSyncStatus {
    STARTED,
    ERROR,
    UPLOADING,
    STOPPED
}
