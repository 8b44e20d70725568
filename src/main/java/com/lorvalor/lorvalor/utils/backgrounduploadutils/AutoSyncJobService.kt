/*
 * Job handler that only starts BackgroundImagesUploadService with START_AUTO_SYNC set and then
 * reports the job finished; the work runs in that service.
 */
package com.lorvalor.lorvalor.utils.backgrounduploadutils

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Build
import com.lorvalor.lorvalor.ui.backgrounuploadservice.BackgroundImagesUploadService

// Started by the system for the job Util.scheduleJob schedules: starts the upload service in auto-sync mode
class AutoSyncJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        val intent = Intent(applicationContext, BackgroundImagesUploadService::class.java)
            .putExtra("START_AUTO_SYNC", true)
        // From Android O a background app must start this as a foreground service, which then has
        // to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applicationContext.startForegroundService(intent)
        } else {
            applicationContext.startService(intent)
        }
        // false means no work continues on this job, so the system can release it at once.
        return false
    }

    /**
     * false asks for no reschedule if the job is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean = false
}
