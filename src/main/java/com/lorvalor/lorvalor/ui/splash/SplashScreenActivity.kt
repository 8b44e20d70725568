/*
 * Shows the splash layout, waits two seconds, then asks the presenter to decide what comes next.
 * The presenter answers through the view callbacks, which open either MainActivity or SyncActivity
 * and finish the splash. checkPermission tells the presenter only when verifyPermissions returns
 * true, while the system permission result tells it in every case.
 */
package com.lorvalor.lorvalor.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.arellomobile.mvp.presenter.InjectPresenter
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.BaseMvpActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.sync.SyncActivity
import com.lorvalor.lorvalor.utils.extensions.startActivityClass

class SplashScreenActivity : BaseMvpActivity(), SplashMvpView {

    @InjectPresenter
    lateinit var presenter: SplashMvpPresenter


    companion object {
        private const val PAUSE_TIME_MILLIS = 2000L
    }

    override fun getLayoutId() = R.layout.activity_splash_screen

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        // Handler() with no argument uses the current thread's looper, so the delayed block runs
        // on the main thread once PAUSE_TIME_MILLIS has passed.
        Handler().postDelayed({
            presenter.timerFinished()
            overridePendingTransition(
                R.anim.no_animation,
                R.anim.no_animation
            )
        }, PAUSE_TIME_MILLIS)
    }

    override fun goToMainScreen() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun goToLoginScreen() {
        startActivityClass(SyncActivity::class.java)
        finish()
    }

    override fun checkPermission() {
        if (verifyPermissions()) {
            presenter.permissionGranted()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // permissionGranted is called whatever grantResults contain, including denials.
        presenter.permissionGranted()
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
