/*
 * Captures SchedulerProvider as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.SchedulerProvider

import org.kodein.di.TypeReference

class MyAppSettingModuleSchedulerProviderBindTypeReference : TypeReference<SchedulerProvider>()
