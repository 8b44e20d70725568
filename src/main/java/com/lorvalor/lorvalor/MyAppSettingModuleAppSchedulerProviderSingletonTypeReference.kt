/*
 * Captures AppSchedulerProvider as a runtime type token through a Kodein TypeReference subclass.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.AppSchedulerProvider

import org.kodein.di.TypeReference

class MyAppSettingModuleAppSchedulerProviderSingletonTypeReference : TypeReference<AppSchedulerProvider>()
