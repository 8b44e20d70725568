/*
 * Names the three schedulers that callers ask for. Each implementation decides which threads back
 * them.
 */
package com.lorvalor.lorvalor.utils.rx

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
