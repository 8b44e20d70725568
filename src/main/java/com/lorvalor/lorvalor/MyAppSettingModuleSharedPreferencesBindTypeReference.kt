/*
 * Captures SharedPreferences as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import org.kodein.di.TypeReference

class MyAppSettingModuleSharedPreferencesBindTypeReference : TypeReference<SharedPreferences>()
