/*
 * Buffers every call the presenter makes on the gallery preview screen so that views attached
 * later still receive it. Each interface method wraps its arguments in a matching inner command
 * and lets the shared queue in mViewCommands run that command's strategy through beforeApply. It
 * then forwards the call directly to each view in mViews, and calls afterApply only when at least
 * one view received it. When a view attaches, Moxy replays the queued commands through their apply
 * methods in insertion order. The strategy named in each command's constructor decides whether a
 * call is kept for every replay (AddToEndStrategy), kept only until first delivered
 * (OneExecutionStateStrategy), or never kept (SkipStrategy).
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.ui.galleriesforaction.Action
import com.lorvalor.lorvalor.ui.gallerypreview.imageadapter.ImageWithPosition
import com.lorvalor.lorvalor.utils.OnPermissionsListener

// Moxy locates the view state by the "<View>$$State" class name.
class `GalleryPreviewMvpView$$State` : MvpViewState<GalleryPreviewMvpView>(), GalleryPreviewMvpView {
    override fun openOverviewImageScreen(
        allImages: List<ImageFromNetworkGallery>,
        imageFromNetworkGallery: ImageFromNetworkGallery
    ) {
        // The command captures the list and image references passed here, so a later replay hands
        // these same objects to the view.
        val command = OpenOverviewImageScreenCommand(allImages, imageFromNetworkGallery)
        // beforeApply runs the command's strategy first; for OneExecutionStateStrategy that
        // appends the command to the queue even when no view is attached, which is how a request
        // made while detached reaches the next view.
        mViewCommands.beforeApply(command)
        // With no attached view, both the loop and afterApply are skipped, so the command stays
        // queued and runs on the next attach instead of now.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.openOverviewImageScreen(allImages, imageFromNetworkGallery)
            }
            // For OneExecutionStateStrategy, afterApply removes the command again, so a call
            // delivered live is not repeated on reattach; a call made with no view attached is
            // removed only after its replay.
            mViewCommands.afterApply(command)
        }
    }

    override fun showDeleteImagesConfirmation(selectedCount: Int, galleryName: String) {
        // Queued with AddToEndStrategy, so a confirmation for, say, 3 selected images stays in the
        // queue and is shown again to every view that attaches later, in order with the other
        // queued calls.
        val command = ShowDeleteImagesConfirmationCommand(selectedCount, galleryName)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDeleteImagesConfirmation(selectedCount, galleryName)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun goToRenamePhotoScreen(image: ImageForPreviewInGalleryModel) {
        // OneExecutionStateStrategy means the rename screen is opened either now or on the next
        // attach, and the command is then dropped from the queue.
        val command = GoToRenamePhotoScreenCommand(image)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.goToRenamePhotoScreen(image)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateImages(images: List<ImageForPreviewInGalleryModel>, isAutoSync: Boolean) {
        // Every call appends another UpdateImagesCommand holding its own list; after calls with
        // lists of 10, 12 and 12 images, a new view gets all three updates in that order and
        // receives the last list last.
        val command = UpdateImagesCommand(images, isAutoSync)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateImages(images, isAutoSync)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDeleteGalleryConfirmation(galleryName: String) {
        val command = ShowDeleteGalleryConfirmationCommand(galleryName)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDeleteGalleryConfirmation(galleryName)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun backToPrevScreen() {
        // BackToPrevScreenCommand uses AddToEndStrategy, so it remains in the queue after delivery
        // and is applied again to any view attached afterwards.
        val command = BackToPrevScreenCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.backToPrevScreen()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showOrHideSelection(isVisible: Boolean) {
        // Selection visibility is replayed in call order; a call with true followed by one with
        // false leaves false as the last value a reattached view receives.
        val command = ShowOrHideSelectionCommand(isVisible)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showOrHideSelection(isVisible)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showSelectAll() {
        val command = ShowSelectAllCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showSelectAll()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun imageSelectOrUnselect(imageWithPosition: ImageWithPosition) {
        // The ImageWithPosition object is held by reference in the queue, so the view gets
        // whatever state that object has at replay time.
        val command = ImageSelectOrUnselectCommand(imageWithPosition)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.imageSelectOrUnselect(imageWithPosition)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun imageSelectOrUnselectByPosition(position: Int) {
        // Each toggle is queued separately; toggling position 4 twice leaves two
        // ImageSelectOrUnselectByPositionCommand entries, both replayed to a new view in that
        // order.
        val command = ImageSelectOrUnselectByPositionCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.imageSelectOrUnselectByPosition(position)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun startMultiSelection(position: Int) {
        // Kept by AddToEndStrategy, so the position that began multi-selection is replayed before
        // any selection toggles queued after it.
        val command = StartMultiSelectionCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.startMultiSelection(position)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun updateToolbar(
        selectedCount: Int,
        galleryName: String,
        selectedAll: Boolean,
        isMobile: Boolean,
        autoSyncTurnedOn: Boolean,
        selectionIncluded: Boolean,
        galleryIsEmpty: Boolean,
        gallerySize: Long?
    ) {
        // All eight toolbar values, including the nullable gallerySize, are captured in one
        // command; a null size is stored and passed on to the view as null.
        val command = UpdateToolbarCommand(selectedCount, galleryName, selectedAll, isMobile, autoSyncTurnedOn, selectionIncluded, galleryIsEmpty, gallerySize)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateToolbar(selectedCount, galleryName, selectedAll, isMobile, autoSyncTurnedOn, selectionIncluded, galleryIsEmpty, gallerySize)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun goToGalleriesForActionScreen(action: Action, selectedImageIds: List<String>, currentGalleryId: String) {
        // The ID list and current gallery ID travel in a one-shot command, so the screen for the
        // chosen action is delivered once and then removed from the queue.
        val command = GoToGalleriesForActionScreenCommand(action, selectedImageIds, currentGalleryId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.goToGalleriesForActionScreen(action, selectedImageIds, currentGalleryId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showOrderPrintsWithWallDecorDialog() {
        // Show and hide for the prints-with-wall-decor dialog are separate AddToEnd entries;
        // replay applies them in the order called, so the later of the two is the one a new view
        // receives last.
        val command = ShowOrderPrintsWithWallDecorDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showOrderPrintsWithWallDecorDialog()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideOrderPrintsWithWallDecorDialog() {
        val command = HideOrderPrintsWithWallDecorDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideOrderPrintsWithWallDecorDialog()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showWalldecorSelect(fragment: OrderWalldecorFragment) {
        // The command keeps a reference to this fragment instance until it is delivered; with
        // OneExecutionStateStrategy that lasts until a view receives it.
        val command = ShowWalldecorSelectCommand(fragment)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showWalldecorSelect(fragment)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showOrderPrintsDialog() {
        val command = ShowOrderPrintsDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showOrderPrintsDialog()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideOrderPrintsDialog() {
        val command = HideOrderPrintsDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideOrderPrintsDialog()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun goToLink(link: String) {
        // One-shot: the link is opened on delivery and then removed, so a reattached view does not
        // open it again.
        val command = GoToLinkCommand(link)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.goToLink(link)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showMessage(resId: Int) {
        // The Int overload is wrapped in ShowMessageCommand and the String overload below in
        // ShowMessage1Command, since Kotlin needs distinct class names even though both use the
        // showMessage tag.
        val command = ShowMessageCommand(resId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMessage(resId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showMessage(msg: String) {
        // String messages are queued with AddToEndStrategy as well, so each queued message is
        // shown again to every view attached later.
        val command = ShowMessage1Command(msg)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showMessage(msg)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideKeyboard() {
        val command = HideKeyboardCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideKeyboard()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun handleRestError(e: Throwable) {
        // The Throwable itself is stored in the queue, so the same exception object is handed to
        // each view that attaches later.
        val command = HandleRestErrorCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.handleRestError(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showLoadingView() {
        // Show and hide calls for the loading view accumulate in the queue; replay runs them in
        // order, so after a show and then a hide a new view receives the hide last.
        val command = ShowLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showLoadingView()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideLoadingView() {
        val command: HideLoadingViewCommand = HideLoadingViewCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideLoadingView()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showProgress(progress: Int, uploadedCount: Int, totalCount: Int) {
        // Each progress update is stored; after updates (40, 2, 5) and (80, 4, 5) a new view
        // receives both, the second one last.
        val command = ShowProgressCommand(progress, uploadedCount, totalCount)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(progress, uploadedCount, totalCount)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideProgress() {
        val command: HideProgressCommand = HideProgressCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideProgress()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * SkipStrategy leaves the queue untouched: with no view attached the permission request and
     * its listener are discarded and never replayed, and with views present each one gets the
     * request once.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        listener: OnPermissionsListener
    ) {
        val command =
            RequestPermissionsCommand(
                permissions,
                listener
            )
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.requestPermissions(permissions, listener)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancelUploadConfirmation() {
        // Both the show and the hide for the cancel-upload confirmation are queued, so their order
        // at replay follows the order of these calls.
        val command: ShowCancelUploadConfirmationCommand = ShowCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancelUploadConfirmation()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideCancelUploadConfirmation() {
        val command: HideCancelUploadConfirmationCommand = HideCancelUploadConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideCancelUploadConfirmation()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showAutoSyncMemoryErrorConfirmation() {
        // Like the cancel-upload pair, this show and its hide below are AddToEnd entries, so the
        // later call of the two is the last one a new view receives.
        val command: ShowAutoSyncMemoryErrorConfirmationCommand = ShowAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAutoSyncMemoryErrorConfirmation()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun hideAutoSyncMemoryErrorConfirmation() {
        val command: HideAutoSyncMemoryErrorConfirmationCommand =
            HideAutoSyncMemoryErrorConfirmationCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideAutoSyncMemoryErrorConfirmation()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Commands are inner classes, so each instance also holds a reference to this view state; the
     * first constructor argument is the tag and the second the strategy class the queue applies to
     * this command.
     */
    inner class HideAutoSyncMemoryErrorConfirmationCommand :
        ViewCommand<GalleryPreviewMvpView>("hideAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class ShowAutoSyncMemoryErrorConfirmationCommand :
        ViewCommand<GalleryPreviewMvpView>("showAutoSyncMemoryErrorConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showAutoSyncMemoryErrorConfirmation()
        }
    }

    inner class HideCancelUploadConfirmationCommand : ViewCommand<GalleryPreviewMvpView>(
        "hideCancelUploadConfirmation",
        AddToEndStrategy::class.java
    ) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideCancelUploadConfirmation()
        }
    }

    inner class ShowCancelUploadConfirmationCommand :
        ViewCommand<GalleryPreviewMvpView>("showCancelUploadConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showCancelUploadConfirmation()
        }
    }

    /**
     * The array is the caller's own instance, so anything that changes it before apply runs
     * changes what the view is asked for.
     */
    inner class RequestPermissionsCommand(val permissions: Array<String>, val listener: OnPermissionsListener) :
        ViewCommand<GalleryPreviewMvpView>("requestPermissions", SkipStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.requestPermissions(permissions, listener)
        }
    }

    inner class HideProgressCommand :
        ViewCommand<GalleryPreviewMvpView>("hideProgress", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideProgress()
        }
    }

    /**
     * Holds one progress snapshot; apply passes the three values back in the same order the
     * interface method takes them.
     */
    inner class ShowProgressCommand(val progress: Int, val uploadedCount: Int, val totalCount: Int) :
        ViewCommand<GalleryPreviewMvpView>("showProgress", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showProgress(progress, uploadedCount, totalCount)
        }
    }

    inner class HideLoadingViewCommand :
        ViewCommand<GalleryPreviewMvpView>("hideLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideLoadingView()
        }
    }

    inner class ShowLoadingViewCommand :
        ViewCommand<GalleryPreviewMvpView>("showLoadingView", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showLoadingView()
        }
    }

    /**
     * apply rethrows nothing itself; it only passes the stored Throwable to the view's handler.
     */
    inner class HandleRestErrorCommand(val e: Throwable) :
        ViewCommand<GalleryPreviewMvpView>("handleRestError", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.handleRestError(e)
        }
    }

    inner class HideKeyboardCommand :
        ViewCommand<GalleryPreviewMvpView>("hideKeyboard", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideKeyboard()
        }
    }

    /**
     * Shares the showMessage tag with ShowMessageCommand; AddToEndStrategy does not look at tags,
     * so the two overloads never replace each other in the queue.
     */
    inner class ShowMessage1Command(val msg: String) :
        ViewCommand<GalleryPreviewMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showMessage(msg)
        }
    }

    inner class ShowMessageCommand(val resId: Int) :
        ViewCommand<GalleryPreviewMvpView>("showMessage", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showMessage(resId)
        }
    }

    /**
     * OneExecutionStateStrategy keeps this command only until its first delivery.
     */
    inner class GoToLinkCommand(val link: String) :
        ViewCommand<GalleryPreviewMvpView>("goToLink", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.goToLink(link)
        }
    }

    inner class HideOrderPrintsDialogCommand :
        ViewCommand<GalleryPreviewMvpView>("hideOrderPrintsDialog", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideOrderPrintsDialog()
        }
    }

    inner class ShowOrderPrintsDialogCommand :
        ViewCommand<GalleryPreviewMvpView>("showOrderPrintsDialog", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showOrderPrintsDialog()
        }
    }

    /**
     * Unlike the other dialog commands, this one is one-shot, so the fragment is shown at most
     * once per call rather than on every reattach.
     */
    inner class ShowWalldecorSelectCommand(val fragment: OrderWalldecorFragment) :
        ViewCommand<GalleryPreviewMvpView>("showWalldecorSelect", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showWalldecorSelect(fragment)
        }
    }

    inner class HideOrderPrintsWithWallDecorDialogCommand :
        ViewCommand<GalleryPreviewMvpView>("hideOrderPrintsWithWallDecorDialog", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.hideOrderPrintsWithWallDecorDialog()
        }
    }

    inner class ShowOrderPrintsWithWallDecorDialogCommand :
        ViewCommand<GalleryPreviewMvpView>("showOrderPrintsWithWallDecorDialog", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showOrderPrintsWithWallDecorDialog()
        }
    }

    /**
     * Carries the selected IDs list by reference, so changes made to that list before replay are
     * seen by the view.
     */
    inner class GoToGalleriesForActionScreenCommand(val action: Action, val selectedImageIds: List<String>, val currentGalleryId: String) :
        ViewCommand<GalleryPreviewMvpView>("goToGalleriesForActionScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.goToGalleriesForActionScreen(action, selectedImageIds, currentGalleryId)
        }
    }

    /**
     * Fields mirror updateToolbar's parameters one to one and apply passes them back in the same
     * order; reordering either side would swap the Boolean flags with no compile error.
     */
    inner class UpdateToolbarCommand(
        val selectedCount: Int,
        val galleryName: String,
        val selectedAll: Boolean,
        val isMobile: Boolean,
        val autoSyncTurnedOn: Boolean,
        val selectionIncluded: Boolean,
        val galleryIsEmpty: Boolean,
        val gallerySize: Long?
    ) :
        ViewCommand<GalleryPreviewMvpView>("updateToolbar", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.updateToolbar(
                selectedCount,
                galleryName,
                selectedAll,
                isMobile,
                autoSyncTurnedOn,
                selectionIncluded,
                galleryIsEmpty,
                gallerySize
            )
        }
    }

    /**
     * The stored position is passed unchanged; no range check happens here, so any bounds handling
     * is up to the view.
     */
    inner class StartMultiSelectionCommand(val position: Int) :
        ViewCommand<GalleryPreviewMvpView>("startMultiSelection", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.startMultiSelection(position)
        }
    }

    inner class ImageSelectOrUnselectByPositionCommand(val position: Int) :
        ViewCommand<GalleryPreviewMvpView>("imageSelectOrUnselectByPosition", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.imageSelectOrUnselectByPosition(position)
        }
    }

    /**
     * apply forwards the stored ImageWithPosition object as is, without reading or copying its
     * contents.
     */
    inner class ImageSelectOrUnselectCommand(val imageWithPosition: ImageWithPosition) :
        ViewCommand<GalleryPreviewMvpView>("imageSelectOrUnselect", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.imageSelectOrUnselect(imageWithPosition)
        }
    }

    /**
     * Has no payload, so every queued ShowSelectAllCommand performs the same call; repeated calls
     * still add one queue entry each.
     */
    inner class ShowSelectAllCommand :
        ViewCommand<GalleryPreviewMvpView>("showSelectAll", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showSelectAll()
        }
    }

    /**
     * Stores a single flag; true and false calls are both AddToEnd entries and are replayed in
     * call order.
     */
    inner class ShowOrHideSelectionCommand(val isVisible: Boolean) :
        ViewCommand<GalleryPreviewMvpView>("showOrHideSelection", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showOrHideSelection(isVisible)
        }
    }

    /**
     * No payload; apply only triggers the view's back navigation each time the command is
     * replayed.
     */
    inner class BackToPrevScreenCommand :
        ViewCommand<GalleryPreviewMvpView>("backToPrevScreen", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.backToPrevScreen()
        }
    }

    /**
     * The gallery name is captured at call time, so a later rename does not change the text passed
     * on replay.
     */
    inner class ShowDeleteGalleryConfirmationCommand(val galleryName: String) :
        ViewCommand<GalleryPreviewMvpView>("showDeleteGalleryConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showDeleteGalleryConfirmation(galleryName)
        }
    }

    /**
     * Holds the list and the auto-sync flag together so replay never pairs a list with another
     * call's flag.
     */
    inner class UpdateImagesCommand(val images: List<ImageForPreviewInGalleryModel>, val isAutoSync: Boolean) :
        ViewCommand<GalleryPreviewMvpView>("updateImages", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.updateImages(images, isAutoSync)
        }
    }

    /**
     * One-shot: the same model object is handed to the view once and then removed from the queue.
     */
    inner class GoToRenamePhotoScreenCommand(val image: ImageForPreviewInGalleryModel) :
        ViewCommand<GalleryPreviewMvpView>("goToRenamePhotoScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.goToRenamePhotoScreen(image)
        }
    }

    /**
     * Count and gallery name are captured together, so replay passes the values from the moment of
     * the call, for example 3 and the name at that time.
     */
    inner class ShowDeleteImagesConfirmationCommand(val selectedCount: Int, val galleryName: String) :
        ViewCommand<GalleryPreviewMvpView>("showDeleteImagesConfirmation", AddToEndStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.showDeleteImagesConfirmation(selectedCount, galleryName)
        }
    }

    /**
     * One-shot command holding the full image list plus the chosen image; apply passes both to the
     * view unchanged.
     */
    inner class OpenOverviewImageScreenCommand(val allImages: List<ImageFromNetworkGallery>, val imageFromNetworkGallery: ImageFromNetworkGallery) :
        ViewCommand<GalleryPreviewMvpView>("openOverviewImageScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(view: GalleryPreviewMvpView) {
            view.openOverviewImageScreen(allImages, imageFromNetworkGallery)
        }
    }
}
