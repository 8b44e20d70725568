/*
 * Sits between a presenter and any number of attached gallery views, and records each call as a
 * command so that a view attaching later can be brought up to date. Every method builds a command
 * and hands it to the inherited command queue through beforeApply. It then forwards the call to
 * each attached view and finishes with afterApply. The command's strategy decides what the queue
 * keeps: AddToEndStrategy appends it for replay, SkipStrategy keeps nothing, and
 * OneExecutionStateStrategy keeps it only until it has run once. Each inner command class stores
 * the call's arguments and replays them in apply.
 */
package com.lorvalor.lorvalor.ui.mygallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.utils.OnPermissionsListener

class `MyGalleryMvpView$$State` : MvpViewState<MyGalleryMvpView>(), MyGalleryMvpView {
    /**
     * Navigation uses OneExecutionStateStrategy, so it reaches a view at most once and is not
     * repeated when a view attaches again.
     */
    override fun goToCreateNewGalleryScreen() {
        val command = GoToCreateNewGalleryScreenCommand()
        // beforeApply must come first so that the command is queued even when no view is attached
        // yet.
        mViewCommands.beforeApply(command)
        // With no views attached, the method returns early and skips afterApply; for a
        // one-execution command this leaves it queued, so it runs once on the next attach.
        if (mViews == null || mViews.isEmpty()) return
        // Every attached view receives the same call with the same arguments.
        for (view in mViews) {
            view!!.goToCreateNewGalleryScreen()
        }
        // afterApply runs only after delivery to at least one view, and lets the strategy drop
        // commands that should not be replayed.
        mViewCommands.afterApply(command)
    }

    /**
     * showNoGalleriesUI and hideNoGalleriesUI both append to the queue, so a view attaching later
     * replays them in call order; for example, show followed by hide leaves the empty-state UI
     * hidden.
     */
    override fun showNoGalleriesUI() {
        val command = ShowNoGalleriesUICommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showNoGalleriesUI()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideNoGalleriesUI() {
        val command = HideNoGalleriesUICommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideNoGalleriesUI()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * mobileGallery may be null; the null is stored in the command and passed on unchanged, both
     * now and on replay.
     */
    override fun loadGalleriesWithoutMobile(mobileGallery: GalleryItem?) {
        val command = LoadGalleriesWithoutMobileCommand(mobileGallery)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.loadGalleriesWithoutMobile(mobileGallery)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Opening a gallery's images is delivered once, like the create-gallery navigation, and stays
     * queued for the next attach if no view is present.
     */
    override fun goToGalleryImages(galleryItem: GalleryItem) {
        val command = GoToGalleryImagesCommand(galleryItem)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.goToGalleryImages(galleryItem)
        }
        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncConfirmation() {
        val command = ShowAutoSyncConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showAutoSyncConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both showMessage overloads use the tag "showMessage" but different command classes: a
     * resource ID here and text in the next method.
     */
    override fun showMessage(resId: Int) {
        val command = ShowMessageCommand(resId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showMessage(resId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showMessage(msg: String) {
        val command = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showMessage(msg)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideKeyboard()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The throwable is kept in the command, so every queued error is handed again to a view that
     * attaches later.
     */
    override fun handleRestError(e: Throwable) {
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.handleRestError(e)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Loading show and hide calls accumulate in the queue; replaying them in order leaves the view
     * in the state of the latest call.
     */
    override fun showLoadingView() {
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideLoadingView() {
        val command = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideLoadingView()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each progress update is appended, so a reattaching view replays every recorded step in order
     * and ends at the most recent values, for example 40, 2, 5 after 20, 1, 5.
     */
    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showProgress(progress, uploadedCount, totalCount)
        }
        mViewCommands.afterApply(command)
    }

    override fun hideProgress() {
        val command = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideProgress()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Permission requests use SkipStrategy: only views attached right now are asked, and nothing
     * is kept for views that attach later.
     */
    override fun requestPermissions(permissions: Array<String>, listener: OnPermissionsListener) {
        val command = RequestPermissionsCommand(permissions, listener)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.requestPermissions(permissions, listener)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The cancel-upload and memory-error confirmations are shown and hidden by separate appended
     * commands, so replay restores whether each dialog was last shown or hidden.
     */
    override fun showCancelUploadConfirmation() {
        val command = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideCancelUploadConfirmation() {
        val command = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideCancelUploadConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        val command = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.showAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command = HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view!!.hideAutoSyncMemoryErrorConfirmation()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Commands without arguments only forward the call; the string passed to ViewCommand is its
     * tag, and the class is the strategy the queue applies to it.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand : ViewCommand<MyGalleryMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        /**
         * The parameter is nullable in the library's signature; the !! throws a
         * NullPointerException if a null view is ever passed.
         */
        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand : ViewCommand<MyGalleryMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<MyGalleryMvpView>("hideCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand : ViewCommand<MyGalleryMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showCancelUploadConfirmation()
        }
    }

    /**
     * Holds the permission names and the listener that receives the result, and passes both to the
     * view unchanged.
     */
    inner class RequestPermissionsCommand : ViewCommand<MyGalleryMvpView> {
        val permissions: Array<String>
        val listener: OnPermissionsListener

        override fun apply(view: MyGalleryMvpView?) {
            view!!.requestPermissions(permissions, listener)
        }

        /**
         * Under SkipStrategy this command never stays in the queue, so the listener is not
         * replayed to a later view.
         */
        constructor(permissions: Array<String>, listener: OnPermissionsListener) : super("requestPermissions", SkipStrategy::class.java) {
            this.permissions = permissions
            this.listener = listener
        }
    }

    inner class HideProgressCommand : ViewCommand<MyGalleryMvpView>("hideProgress", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideProgress()
        }
    }

    /**
     * Keeps the three progress numbers exactly as given; no range check is made here.
     */
    inner class ShowProgressCommand : ViewCommand<MyGalleryMvpView> {
        val progress: Int
        val uploadedCount: Int
        val totalCount: Int

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showProgress(progress, uploadedCount, totalCount)
        }

        constructor(progress: Int, uploadedCount: Int, totalCount: Int) : super("showProgress", AddToEndStrategy::class.java) {
            this.progress = progress
            this.uploadedCount = uploadedCount
            this.totalCount = totalCount
        }
    }

    inner class HideLoadingViewCommand : ViewCommand<MyGalleryMvpView>("hideLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand : ViewCommand<MyGalleryMvpView>("showLoadingView", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showLoadingView()
        }
    }

    /**
     * Holds the throwable for as long as the command stays queued.
     */
    inner class HandleRestErrorCommand : ViewCommand<MyGalleryMvpView> {
        val e: Throwable

        override fun apply(view: MyGalleryMvpView?) {
            view!!.handleRestError(e)
        }

        constructor(e: Throwable) : super("handleRestError", AddToEndStrategy::class.java) {
            this.e = e
        }
    }

    inner class HideKeyboardCommand : ViewCommand<MyGalleryMvpView>("hideKeyboard", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideKeyboard()
        }
    }

    /**
     * Text variant of showMessage; the 1 in the name only separates it from the resource-ID
     * command below.
     */
    inner class ShowMessage1Command : ViewCommand<MyGalleryMvpView> {
        val msg: String

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showMessage(msg)
        }

        constructor(msg: String) : super("showMessage", AddToEndStrategy::class.java) {
            this.msg = msg
        }
    }

    /**
     * Resource-ID variant; the ID is passed to the view without being resolved here.
     */
    inner class ShowMessageCommand : ViewCommand<MyGalleryMvpView> {
        val resId: Int

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showMessage(resId)
        }

        constructor(resId: Int) : super("showMessage", AddToEndStrategy::class.java) {
            this.resId = resId
        }
    }

    inner class ShowAutoSyncConfirmationCommand : ViewCommand<MyGalleryMvpView>("showAutoSyncConfirmation", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showAutoSyncConfirmation()
        }
    }

    /**
     * Carries the gallery item whose images the view should open.
     */
    inner class GoToGalleryImagesCommand : ViewCommand<MyGalleryMvpView> {
        val galleryItem: GalleryItem

        override fun apply(view: MyGalleryMvpView?) {
            view!!.goToGalleryImages(galleryItem)
        }

        /**
         * OneExecutionStateStrategy keeps this command queued until one view has run it, and then
         * drops it.
         */
        constructor(galleryItem: GalleryItem) : super("goToGalleryImages", OneExecutionStateStrategy::class.java) {
            this.galleryItem = galleryItem
        }
    }

    /**
     * Holds a nullable gallery item; apply passes a null straight through.
     */
    inner class LoadGalleriesWithoutMobileCommand : ViewCommand<MyGalleryMvpView> {
        val mobileGallery: GalleryItem?

        override fun apply(view: MyGalleryMvpView?) {
            view!!.loadGalleriesWithoutMobile(mobileGallery)
        }

        constructor(mobileGallery: GalleryItem?) : super("loadGalleriesWithoutMobile", AddToEndStrategy::class.java) {
            this.mobileGallery = mobileGallery
        }
    }

    /**
     * Empty-state toggle, appended like its show counterpart so that replay keeps their relative
     * order.
     */
    inner class HideNoGalleriesUICommand : ViewCommand<MyGalleryMvpView>("hideNoGalleriesUI", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.hideNoGalleriesUI()
        }
    }

    inner class ShowNoGalleriesUICommand : ViewCommand<MyGalleryMvpView>("showNoGalleriesUI", AddToEndStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.showNoGalleriesUI()
        }
    }

    /**
     * Create-gallery navigation; like GoToGalleryImagesCommand it uses OneExecutionStateStrategy,
     * so it runs once rather than on every reattach.
     */
    inner class GoToCreateNewGalleryScreenCommand : ViewCommand<MyGalleryMvpView>("goToCreateNewGalleryScreen", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MyGalleryMvpView?) {
            view!!.goToCreateNewGalleryScreen()
        }
    }
}
