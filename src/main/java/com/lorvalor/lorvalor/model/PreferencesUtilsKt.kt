/*
 * Typed getters and setters over SharedPreferences, with one pair for each key defined in
 * PreferencesUtils. Each getter supplies a default when the key is absent. Each setter goes
 * through editMe, which opens an editor, makes one change and applies it.
 */
package com.lorvalor.lorvalor.model

import android.content.SharedPreferences

/**
 * Being inline, the lambda runs in the caller's frame. apply() updates memory at once and writes
 * to disk in the background, so a setter returns before the value is persisted.
 */
inline fun SharedPreferences.editMe(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}

fun SharedPreferences.getAutosyncCount(): Int =
    getInt(PreferencesUtils.AUTOSYNC_COUNT, 0)

fun SharedPreferences.setAutosyncCount(value: Int) = editMe {
    it.putInt(PreferencesUtils.AUTOSYNC_COUNT, value)
}

/**
 * The elvis fallback keeps the result non-null, even though getString is declared nullable.
 */
fun SharedPreferences.getAccessToken(): String =
    getString(PreferencesUtils.ACCESS_TOKEN, "") ?: ""

fun SharedPreferences.setAccessToken(value: String) = editMe {
    it.putString(PreferencesUtils.ACCESS_TOKEN, value)
}

fun SharedPreferences.getAccountId(): String =
    getString(PreferencesUtils.ACCOUNT_ID, "") ?: ""

fun SharedPreferences.setAccountId(value: String) = editMe {
    it.putString(PreferencesUtils.ACCOUNT_ID, value)
}

fun SharedPreferences.getFullUserName(): String =
    getString(PreferencesUtils.FULL_USER_NAME, "") ?: ""

fun SharedPreferences.setFullUserName(value: String) = editMe {
    it.putString(PreferencesUtils.FULL_USER_NAME, value)
}

fun SharedPreferences.getUserEmail(): String =
    getString(PreferencesUtils.USER_EMAIL, "") ?: ""

fun SharedPreferences.setUserEmail(value: String) = editMe {
    it.putString(PreferencesUtils.USER_EMAIL, value)
}

fun SharedPreferences.getUseSyncGallery(): Boolean =
    getBoolean(PreferencesUtils.USE_SYNC_GALLERY, false)

fun SharedPreferences.setUseSyncGallery(value: Boolean) = editMe {
    it.putBoolean(PreferencesUtils.USE_SYNC_GALLERY, value)
}

/**
 * Unlike the other booleans here, this one defaults to true when it was never set.
 */
fun SharedPreferences.getUploadWithWifiOnly(): Boolean =
    getBoolean(PreferencesUtils.UPLOAD_WITH_WIFI_ONLY, true)

fun SharedPreferences.setUploadWithWifiOnly(value: Boolean) = editMe {
    it.putBoolean(PreferencesUtils.UPLOAD_WITH_WIFI_ONLY, value)
}

fun SharedPreferences.getGalleryIdForAutoSync(): String =
    getString(PreferencesUtils.GALLERY_ID_FOR_AUTO_SYNC, "") ?: ""

fun SharedPreferences.setGalleryIdForAutoSync(value: String) = editMe {
    it.putString(PreferencesUtils.GALLERY_ID_FOR_AUTO_SYNC, value)
}

/**
 * The values are stored as a set, so order is lost and duplicates collapse. Saving ["A", "B", "A"]
 * reads back as two entries in no fixed order.
 */
fun SharedPreferences.getSelectedAutoSyncFolders(): MutableList<String> =
    getStringSet(PreferencesUtils.SELECTED_AUTO_SYNC_FOLDERS, mutableSetOf())?.toMutableList() ?: mutableListOf()

/**
 * toSet() copies the list, so later changes to the caller's list do not alter the stored set.
 */
fun SharedPreferences.setSelectedAutoSyncFolders(value: MutableList<String>) = editMe {
    it.putStringSet(PreferencesUtils.SELECTED_AUTO_SYNC_FOLDERS, value.toSet())
}

fun SharedPreferences.getMemoryErrorConfirmationHasShowed(): Boolean =
    getBoolean(PreferencesUtils.MEMORY_ERROR_CONFIRMATION_HAS_SHOWED, false)

fun SharedPreferences.setMemoryErrorConfirmationHasShowed(value: Boolean) = editMe {
    it.putBoolean(PreferencesUtils.MEMORY_ERROR_CONFIRMATION_HAS_SHOWED, value)
}
