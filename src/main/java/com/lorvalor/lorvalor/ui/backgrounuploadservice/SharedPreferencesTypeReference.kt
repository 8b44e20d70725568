/*
 * Kodein type token for SharedPreferences; the file-level suppressions let it extend
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.lorvalor.lorvalor.ui.backgrounuploadservice

import android.content.SharedPreferences
import org.kodein.type.TypeReference

class SharedPreferencesTypeReference : TypeReference<SharedPreferences>()
