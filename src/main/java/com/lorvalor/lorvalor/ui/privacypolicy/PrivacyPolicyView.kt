/*
 * Extends the base view contract with a single command that closes the screen.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface PrivacyPolicyView : BaseMvpView {
    fun closeActivity()
}
