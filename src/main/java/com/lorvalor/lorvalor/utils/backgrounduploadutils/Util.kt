/*
 * Schedules the periodic auto-sync job that AutoSyncJobService handles.
 */
package com.lorvalor.lorvalor.utils.backgrounduploadutils

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import java.util.concurrent.TimeUnit

object Util {
    /**
     * A fixed id, so scheduling again replaces the existing job instead of adding a second one.
     */
    private const val AUTO_SYNC_JOB_ID = 1

    // Schedules the periodic auto-sync job (replaces the one already scheduled)
    @JvmStatic
    fun scheduleJob(context: Context) {
        val serviceComponent = ComponentName(context, AutoSyncJobService::class.java)
        // Runs every 15 minutes, the shortest period JobScheduler allows, whenever any network is
        // up.
        val jobInfo = JobInfo.Builder(AUTO_SYNC_JOB_ID, serviceComponent)
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            .setPeriodic(TimeUnit.MINUTES.toMillis(15))
            .build()
        // as? gives null if the service is unavailable, and then nothing is scheduled.
        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
        jobScheduler?.schedule(jobInfo)
    }
}
