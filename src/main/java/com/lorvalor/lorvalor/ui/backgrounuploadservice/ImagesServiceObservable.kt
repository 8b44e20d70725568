/*
 * Static bus for manual upload requests. As a BehaviorSubject it replays the last request to each
 * new subscriber, so clearLastEvent replaces it with an empty list, which the service treats as a
 * no-op apart from republishing progress.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

object ImagesServiceObservable {
    private val subject = BehaviorSubject.create<EventForUploadImages>()

    fun onNewEventToUpload(event: EventForUploadImages) {
        subject.onNext(event)
    }

    fun clearLastEvent() {
        onNewEventToUpload(EventForUploadImages(ArrayList(), ""))
    }

    fun subscribeOnNewEventForUpload(): Observable<EventForUploadImages> =
        subject.subscribeOn(Schedulers.io())
}
