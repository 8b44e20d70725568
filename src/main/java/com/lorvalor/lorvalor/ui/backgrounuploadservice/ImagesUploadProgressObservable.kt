/*
 * Static bus for upload progress. The BehaviorSubject hands late subscribers the latest value, and
 * clearLastEvent resets it to an empty queue at 100 percent.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object ImagesUploadProgressObservable {
    private val subject = BehaviorSubject.create<ProgressUploadEvent>()

    fun onNewEventToUpload(event: ProgressUploadEvent) {
        subject.onNext(event)
    }

    fun subscribeOnProgressUpload(): Observable<ProgressUploadEvent> =
        subject.subscribeOn(Schedulers.io())

    fun clearLastEvent() {
        onNewEventToUpload(ProgressUploadEvent(0, 0, 100))
    }
}
