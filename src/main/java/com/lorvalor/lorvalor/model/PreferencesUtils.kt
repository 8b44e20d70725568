/*
 * Holds the name of one private preferences store and the string keys under which app settings are
 * saved there.
 */
package com.lorvalor.lorvalor.model

import android.content.Context
import android.content.SharedPreferences

class PreferencesUtils {
    companion object {
        private const val PREFERENCES = "PREFERENCES"

        /**
         * Every call opens the same store in MODE_PRIVATE, so all callers share one set of values
         * that only this app can access.
         */
        fun getSharedPreferences(context: Context): SharedPreferences =
                context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

        /**
         * Key strings must stay unchanged, because renaming one leaves values already saved under
         * the old name unreachable.
         */
        const val AUTOSYNC_COUNT = "AUTOSYNC_COUNT"

        const val ACCESS_TOKEN = "ACCESS_TOKEN"
        const val ACCOUNT_ID = "ACCOUNT_ID"
        const val FULL_USER_NAME = "FULL_USER_NAME"
        const val USER_EMAIL = "USER_EMAIL"
        const val USE_SYNC_GALLERY = "USE_SYNC_GALLERY"

        const val UPLOAD_WITH_WIFI_ONLY = "UPLOAD_WITH_WIFI_ONLY"

        const val GALLERY_ID_FOR_AUTO_SYNC = "GALLERY_ID_FOR_AUTO_SYNC"

        const val SELECTED_AUTO_SYNC_FOLDERS = "SELECTED_AUTO_SYNC_FOLDERS"

        // flag for not showing memory warning again
        const val MEMORY_ERROR_CONFIRMATION_HAS_SHOWED = "MEMORY_ERROR_CONFIRMATION_HAS_SHOWED"
    }
}
