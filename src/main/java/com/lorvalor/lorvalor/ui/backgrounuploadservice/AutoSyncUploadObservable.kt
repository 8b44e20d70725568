/*
 * Static bus that carries auto-sync commands to the upload service; as a BehaviorSubject it
 * replays the latest command to each new subscriber.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object AutoSyncUploadObservable {
    private val subject: BehaviorSubject<UploadEvent> = BehaviorSubject.create<UploadEvent>()

    fun onNewEvent(event: UploadEvent) {
        subject.onNext(event)
    }

    fun subscribeOnAutoSync(): Observable<UploadEvent> {
        return subject
    }
}
