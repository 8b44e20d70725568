/*
 * Kodein type token for SchedulerProvider; the file-level suppressions let it extend
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.lorvalor.lorvalor.ui.backgrounuploadservice

import com.lorvalor.lorvalor.utils.rx.SchedulerProvider
import org.kodein.type.TypeReference

class SchedulerProviderTypeReference : TypeReference<SchedulerProvider>()
