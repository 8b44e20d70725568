/*
 * Captures Retrofit as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import org.kodein.di.TypeReference

import retrofit2.Retrofit

class MyAppSettingModuleRetrofitBindTypeReference : TypeReference<Retrofit>()
