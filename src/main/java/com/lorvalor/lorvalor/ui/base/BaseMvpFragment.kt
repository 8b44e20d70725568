/*
 * Base fragment that inflates the layout from getLayoutId, drives a lazily created Moxy
 * MvpDelegate through the fragment lifecycle, and forwards every BaseMvpView call to the hosting
 * BaseMvpActivity. The delegate is attached in onStart and onResume and detached on state save,
 * stop and view destruction. onDestroy decides whether presenters are destroyed for good, using
 * isStateSaved, the host's finishing state and the removal state of this fragment and its parents.
 * If the host is not a BaseMvpActivity, the forwarded calls do nothing.
 */
package com.lorvalor.lorvalor.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.arellomobile.mvp.MvpDelegate
import com.lorvalor.lorvalor.utils.OnPermissionsListener

/**
 * androidx Fragment driving a Moxy [MvpDelegate] (like moxy-app-compat's MvpAppCompatFragment).
 * [BaseMvpView] calls are handed on to the hosting [BaseMvpActivity].
 */
abstract class BaseMvpFragment : Fragment(), BaseMvpView, FragmentView {

    /**
     * Set in onSaveInstanceState and cleared on start and resume, so onDestroy keeps the
     * presenters when state was saved and the fragment may be restored.
     */
    private var isStateSaved = false
    /**
     * Created on first use by getMvpDelegate, not in the constructor.
     */
    private var mvpDelegate: MvpDelegate<out BaseMvpFragment>? = null

    /**
     * Null while detached or when the host is another activity type; every forwarded call then
     * silently does nothing.
     */
    private val baseActivity: BaseMvpActivity?
        get() = activity as? BaseMvpActivity

    abstract fun getLayoutId(): Int

    /**
     * Hook for subclasses to set up the inflated view, called from the framework's onViewCreated.
     */
    open fun onViewCreated(view: View) {
        // default implementation ignored
    }

    override fun onFragmentVisible() {
        // default implementation ignored
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any onAttach, which onStart calls.
        getMvpDelegate().onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    override fun onStart() {
        super.onStart()
        // Visible again, so a later onDestroy must not be treated as one that follows a state
        // save.
        isStateSaved = false
        getMvpDelegate().onAttach()
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
        // Also covers a resume after onSaveInstanceState detached the view while the fragment was
        // only paused.
        getMvpDelegate().onAttach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Set before detaching so that onDestroy can read it later.
        isStateSaved = true
        getMvpDelegate().onSaveInstanceState(outState)
        // Detaching after saving stops presenter commands from being applied to a view whose state
        // is already saved.
        getMvpDelegate().onDetach()
    }

    override fun onStop() {
        super.onStop()
        getMvpDelegate().onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach before the view is torn down; the presenters themselves live until onDestroy
        // decides their fate.
        getMvpDelegate().onDetach()
        getMvpDelegate().onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing host always destroys the presenters.
        if (activity?.isFinishing == true) {
            getMvpDelegate().onDestroy()
            return
        }
        // State was saved, so the presenters are kept for the recreated fragment and the flag is
        // reset.
        if (isStateSaved) {
            isStateSaved = false
            return
        }
        // Walks up the parent chain and stops at the first parent that is being removed, because a
        // nested fragment goes away with a removed parent even when it is not removing itself.
        var anyParentIsRemoving = false
        var parent = parentFragment
        while (!anyParentIsRemoving && parent != null) {
            anyParentIsRemoving = parent.isRemoving
            parent = parent.parentFragment
        }
        // If neither this fragment nor any of its parents is being removed, the presenters stay
        // alive.
        if (isRemoving || anyParentIsRemoving) {
            getMvpDelegate().onDestroy()
        }
    }

    /**
     * Creates the delegate on the first call and returns the same one afterwards.
     */
    fun getMvpDelegate(): MvpDelegate<out BaseMvpFragment> {
        return mvpDelegate ?: MvpDelegate(this).also { mvpDelegate = it }
    }

    /**
     * This and each BaseMvpView method below hands the call to the host activity and does nothing
     * when baseActivity is null.
     */
    override fun showLoadingView() {
        baseActivity?.showLoadingView()
    }

    override fun hideLoadingView() {
        baseActivity?.hideLoadingView()
    }

    override fun showMessage(resId: Int) {
        baseActivity?.showMessage(resId)
    }

    override fun showMessage(msg: String) {
        baseActivity?.showMessage(msg)
    }

    override fun handleRestError(e: Throwable) {
        baseActivity?.handleRestError(e)
    }

    override fun hideKeyboard() {
        baseActivity?.hideKeyboard()
    }

    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        baseActivity?.requestPermissions(permissions, listener)
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        baseActivity?.showProgress(progress, uploadedCount, totalCount)
    }

    override fun hideProgress() {
        baseActivity?.hideProgress()
    }

    override fun showCancelUploadConfirmation() {
        baseActivity?.showCancelUploadConfirmation()
    }

    override fun hideCancelUploadConfirmation() {
        baseActivity?.hideCancelUploadConfirmation()
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        baseActivity?.showAutoSyncMemoryErrorConfirmation()
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        baseActivity?.hideAutoSyncMemoryErrorConfirmation()
    }
}
