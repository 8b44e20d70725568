/*
 * View contract for the terms screen; adds only a close command.
 */
package com.lorvalor.lorvalor.ui.terms

import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface TermsAndConditionsView : BaseMvpView {

    fun closeActivity()
}
