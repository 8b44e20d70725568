/*
 * Base activity that ties a lazily created Moxy MvpDelegate to its lifecycle: it attaches on start
 * and resume, detaches on state save and stop, and destroys presenters only when the activity is
 * finishing.
 */
package com.lorvalor.lorvalor.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.arellomobile.mvp.MvpDelegate

/** AppCompatActivity that drives a Moxy [MvpDelegate], like moxy-app-compat's MvpAppCompatActivity. */
abstract class MvpActivity : AppCompatActivity() {

    private var mvpDelegate: MvpDelegate<out MvpActivity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        getMvpDelegate().onAttach()
    }

    override fun onResume() {
        super.onResume()
        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getMvpDelegate().onSaveInstanceState(outState)
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Views go away on every destroy but presenters only on finishing, so the presenters
        // survive a configuration change.
        getMvpDelegate().onDestroyView()
        if (isFinishing) {
            getMvpDelegate().onDestroy()
        }
    }

    /**
     * Creates the delegate on the first call and caches it.
     */
    fun getMvpDelegate(): MvpDelegate<out MvpActivity> {
        return mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }
    }
}
