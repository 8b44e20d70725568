package com.lorvalor.lorvalor.model

import android.content.SharedPreferences

inline fun SharedPreferences.editMe(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}

var SharedPreferences.autosyncCount: Int
    get() = getInt(PreferencesUtils.AUTOSYNC_COUNT, 0)
    set(value) = editMe {
        it.putInt(PreferencesUtils.AUTOSYNC_COUNT, value)
    }

var SharedPreferences.accessToken: String
    get() = getString(PreferencesUtils.ACCESS_TOKEN, "") ?: ""
    set(value) = editMe {
        it.putString(PreferencesUtils.ACCESS_TOKEN, value)
    }

var SharedPreferences.accountId: String
    get() = getString(PreferencesUtils.ACCOUNT_ID, "") ?: ""
    set(value) = editMe {
        it.putString(PreferencesUtils.ACCOUNT_ID, value)
    }

var SharedPreferences.fullUserName: String
    get() = getString(PreferencesUtils.FULL_USER_NAME, "") ?: ""
    set(value) = editMe {
        it.putString(PreferencesUtils.FULL_USER_NAME, value)
    }

var SharedPreferences.userEmail: String
    get() = getString(PreferencesUtils.USER_EMAIL, "") ?: ""
    set(value) = editMe {
        it.putString(PreferencesUtils.USER_EMAIL, value)
    }

var SharedPreferences.useSyncGallery: Boolean
    get() = getBoolean(PreferencesUtils.USE_SYNC_GALLERY, false)
    set(value) = editMe {
        it.putBoolean(PreferencesUtils.USE_SYNC_GALLERY, value)
    }

var SharedPreferences.uploadWithWifiOnly: Boolean
    get() = getBoolean(PreferencesUtils.UPLOAD_WITH_WIFI_ONLY, true)
    set(value) = editMe {
        it.putBoolean(PreferencesUtils.UPLOAD_WITH_WIFI_ONLY, value)
    }

var SharedPreferences.galleryIdForAutoSync: String
    get() = getString(PreferencesUtils.GALLERY_ID_FOR_AUTO_SYNC, "") ?: ""
    set(value) = editMe {
        it.putString(PreferencesUtils.GALLERY_ID_FOR_AUTO_SYNC, value)
    }

var SharedPreferences.selectedAutoSyncFolders: MutableList<String>
    get() = getStringSet(PreferencesUtils.SELECTED_AUTO_SYNC_FOLDERS, mutableSetOf())?.toMutableList() ?: mutableListOf()
    set(value) = editMe {
        it.putStringSet(PreferencesUtils.SELECTED_AUTO_SYNC_FOLDERS, value.toSet())
    }

var SharedPreferences.memoryErrorConfirmationHasShowed: Boolean
    get() = getBoolean(PreferencesUtils.MEMORY_ERROR_CONFIRMATION_HAS_SHOWED, false)
    set(value) = editMe {
        it.putBoolean(PreferencesUtils.MEMORY_ERROR_CONFIRMATION_HAS_SHOWED, value)
    }
