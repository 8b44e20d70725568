/*
 * Kodein type token for CompositeDisposable; the file-level suppressions let it extend
 * TypeReference despite its restricted visibility.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.disposables.CompositeDisposable
import org.kodein.type.TypeReference

class CompositeDisposableTypeReference : TypeReference<CompositeDisposable>()
