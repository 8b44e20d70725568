/*
 * Enum of two constants, START_AUTO_SYNC and RESTART_AUTO_SYNC, in declaration order.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

enum class GalleriesForAutoSyncType {
    START_AUTO_SYNC,
    RESTART_AUTO_SYNC
}
