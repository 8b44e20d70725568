/*
 * Static bus for queue snapshots; new subscribers get the latest list at once, and unlike the
 * sibling buses it sets no subscribeOn scheduler.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object ImagesUploadingFilesObservable {
    private val subject = BehaviorSubject.create<FilesUploadingEvent>()

    fun onNewEvent(event: FilesUploadingEvent) {
        subject.onNext(event)
    }

    fun subscribeOnUploadingFiles(): Observable<FilesUploadingEvent> =
        subject

}
