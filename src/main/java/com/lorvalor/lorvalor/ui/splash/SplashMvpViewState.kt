package com.lorvalor.lorvalor.ui.splash

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

open class `SplashMvpView$$State` : MvpViewState<SplashMvpView>(), SplashMvpView {


    override fun goToMainScreen() {


        val command = this.GoToMainScreenCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.goToMainScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun goToLoginScreen() {


        val command = this.GoToLoginScreenCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.goToLoginScreen()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun checkPermission() {


        val command = this.CheckPermissionCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.checkPermission()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showMessage(resId: Int) {
        val command = this.ShowMessageCommand(resId)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showMessage(resId)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showMessage(msg: String) {
        val command = this.ShowMessage1Command(msg)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showMessage(msg)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = this.HideKeyboardCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideKeyboard()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun handleRestError(e: Throwable) {
        val command = this.HandleRestErrorCommand(e)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.handleRestError(e)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showLoadingView() {
        val command = this.ShowLoadingViewCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showLoadingView()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = this.HideLoadingViewCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideLoadingView()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = this.ShowProgressCommand(progress, uploadedCount, totalCount)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showProgress(progress, uploadedCount, totalCount)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = this.HideProgressCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideProgress()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = this.RequestPermissionsCommand(permissions, listener)
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.requestPermissions(permissions, listener)
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showCancelUploadConfirmation() {
        val command = this.ShowCancelUploadConfirmationCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showCancelUploadConfirmation()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideCancelUploadConfirmation() {
        val command = this.HideCancelUploadConfirmationCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideCancelUploadConfirmation()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = this.ShowAutoSyncMemoryErrorConfirmationCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.showAutoSyncMemoryErrorConfirmation()
        }

        this.mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = this.HideAutoSyncMemoryErrorConfirmationCommand()
        this.mViewCommands.beforeApply(command)
        if (this.mViews == null || this.mViews.isEmpty()) {
            return
        }

        for (view in this.mViews) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }

        this.mViewCommands.afterApply(command)
    }

    inner class HideAutoSyncMemoryErrorConfirmationCommand
        : ViewCommand<SplashMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand
        : ViewCommand<SplashMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand
        : ViewCommand<SplashMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand
        : ViewCommand<SplashMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) : ViewCommand<SplashMvpView>("requestPermissions", SkipStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand : ViewCommand<SplashMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideProgress()
        }
    }

    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) : ViewCommand<SplashMvpView>("showProgress", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<SplashMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<SplashMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showLoadingView()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<SplashMvpView>("handleRestError", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<SplashMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.hideKeyboard()
        }
    }

    inner class ShowMessage1Command(val msg: String) : ViewCommand<SplashMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showMessage(msg)
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<SplashMvpView>("showMessage", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.showMessage(resId)
        }
    }

    inner class CheckPermissionCommand : ViewCommand<SplashMvpView>("checkPermission", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.checkPermission()
        }
    }

    inner class GoToLoginScreenCommand : ViewCommand<SplashMvpView>("goToLoginScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.goToLoginScreen()
        }
    }

    inner class GoToMainScreenCommand : ViewCommand<SplashMvpView>("goToMainScreen", AddToEndStrategy::class.java) {

        override fun apply(view: SplashMvpView) {
            view.goToMainScreen()
        }
    }
}
