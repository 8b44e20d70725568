/*
 * Sits between the presenter and the attached views. Each view method wraps its arguments in a
 * command and passes it to the queue's beforeApply. It then forwards the call to every attached
 * view and finally calls afterApply. The strategy class in each command decides whether the queue
 * keeps it, so a view that attaches later can be brought up to date by replaying kept commands.
 * Every command here uses AddToEndStrategy except the permission request, which uses SkipStrategy.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.utils.OnPermissionsListener

class `PrivacyPolicyView$$State` : MvpViewState<PrivacyPolicyView>(), PrivacyPolicyView {

    override fun closeActivity() {
        val command = CloseActivityCommand()
        // beforeApply runs before the empty check, so the queue sees the command even when no view
        // is attached and can replay it later.
        mViewCommands.beforeApply(command)

        // When no view is attached, both the forwarding and afterApply are skipped.
        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.closeActivity()
        }

        // afterApply runs only after every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    /**
     * This is the resource-id overload. Its command keeps the Int, so a replay calls the same
     * overload.
     */
    override fun showMessage(resId: Int) {
        val command = ShowMessageCommand(resId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showMessage(resId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * This is the String overload. It needs its own command class, ShowMessage1Command, because
     * its argument type differs from the other overload.
     */
    override fun showMessage(msg: String) {
        val command = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showMessage(msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.hideKeyboard(

            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The Throwable is stored in the queued command, so a replay hands the same exception object
     * to a newly attached view.
     */
    override fun handleRestError(e: Throwable) {
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.handleRestError(e)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showLoadingView()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.hideLoadingView()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * No range is checked here. Values such as progress 150 with totalCount 0 reach every view
     * unchanged.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showProgress(progress, uploadedCount, totalCount)
        }

        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.hideProgress()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The only method whose command uses SkipStrategy. The queue does not keep the request, so
     * only views attached at this moment ever see it.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.requestPermissions(permissions, listener)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Show and hide go in as separate commands. Under AddToEndStrategy both are kept, so a replay
     * shows the dialog and then hides it again, in that order.
     */
    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showCancelUploadConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.hideCancelUploadConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Behaves like the cancel-upload pair: the show command and any later hide command both stay
     * queued and replay in call order.
     */
    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.showAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
            return

        mViews.forEach {
            it.hideAutoSyncMemoryErrorConfirmation()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command class records the method name as its tag plus a strategy class. Its apply
     * repeats the same call on one view, and replays use it.
     */
    inner class CloseActivityCommand : ViewCommand<PrivacyPolicyView>("closeActivity", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.closeActivity()
        }
    }

    inner class ShowMessageCommand(val resId: Int) : ViewCommand<PrivacyPolicyView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showMessage(resId)
        }
    }

    /**
     * Shares the "showMessage" tag with ShowMessageCommand, so any strategy that matches commands
     * by tag would treat the two overloads as one.
     */
    inner class ShowMessage1Command(val msg: String) : ViewCommand<PrivacyPolicyView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showMessage(msg)
        }
    }

    inner class HideKeyboardCommand : ViewCommand<PrivacyPolicyView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.hideKeyboard()
        }
    }

    inner class HandleRestErrorCommand(val e: Throwable) : ViewCommand<PrivacyPolicyView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.handleRestError(e)
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<PrivacyPolicyView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showLoadingView()
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<PrivacyPolicyView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.hideLoadingView()
        }
    }

    /**
     * Under AddToEndStrategy every progress update stays queued. Fifty calls to showProgress
     * therefore mean fifty replays for a view that attaches later.
     */
    inner class ShowProgressCommand(val progress: Int,
                                    val uploadedCount: Int,
                                    val totalCount: Int) : ViewCommand<PrivacyPolicyView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideProgressCommand : ViewCommand<PrivacyPolicyView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.hideProgress()
        }
    }

    /**
     * The queue never keeps this command, so its apply is not reached by replay. Views get the
     * request only through the direct forward in requestPermissions.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>,
                                          val listener: OnPermissionsListener) : ViewCommand<PrivacyPolicyView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<PrivacyPolicyView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showCancelUploadConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<PrivacyPolicyView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<PrivacyPolicyView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    /**
     * Queued after any earlier show command, so a replay ends with the dialog hidden.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<PrivacyPolicyView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: PrivacyPolicyView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }
}
