/*
 * Singleton event bus: onNewEvent pushes Wi-Fi-only upload events to every current subscriber of
 * the Observable that subscribeOnUploadWithWifiOnly returns.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object UploadWithWifiOnlyObservable {
  /**
   * Replays nothing, so a subscriber misses events emitted before it subscribed.
   */
  private val subject: PublishSubject<UploadWithWifiOnlyEvent> = PublishSubject.create()

  fun onNewEvent(event: UploadWithWifiOnlyEvent) {
    subject.onNext(event)
  }

  fun subscribeOnUploadWithWifiOnly(): Observable<UploadWithWifiOnlyEvent> {
    return subject
  }
}
