/*
 * Host callbacks for a galleries screen: fragment navigation, upload tab, auto-sync confirmation.
 */
package com.lorvalor.lorvalor.ui.main

import androidx.fragment.app.Fragment

interface MyGalleriesInterface {
    fun navigateToFragment(fragment: Fragment)
    fun goToUploadTab()
    fun showAutoSyncConfirmation()
}
