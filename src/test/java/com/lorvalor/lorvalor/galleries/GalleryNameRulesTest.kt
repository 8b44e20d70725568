/*
 * Opens CreateRenameActivity in rename mode for an album made on the server, waits for the current
 * name to fill the field, then clears the field. The button then turns disabled, and the server
 * still lists only "Named", so no rename was sent.
 */
package com.lorvalor.lorvalor.galleries

import android.widget.EditText
import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.creategallery.CreateRenameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// CreateRenameActivity only lets a gallery name be confirmed when it is not empty.
@RunWith(RobolectricTestRunner::class)
class GalleryNameRulesTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
        AppRun.signedInUser()
    }

    @Test
    fun anEmptiedNameCannotBeConfirmedInRenameMode() {
        val id = Galleries.album("Named")
        val rename = Robolectric.buildActivity(CreateRenameActivity::class.java,
            CreateRenameActivity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get()
        val name = rename.findViewById<EditText>(R.id.vEtName)
        val button = rename.findViewById<TextView>(R.id.vBtnCreateGallery)
        // The current name arrives asynchronously, so the enabled state is checked only once the
        // field holds it.
        assertTrue(AppRun.waitFor { name.text.toString() == "Named" })
        assertEquals("Rename gallery", rename.findViewById<TextView>(R.id.vTvTitle).text.toString())
        assertTrue(button.isEnabled)

        name.setText("")

        // This is asserted right after setText with no polling, so disabling the button must
        // happen within the text change itself.
        assertFalse(button.isEnabled)
        assertEquals(listOf("Named"), Galleries.albumNames())
    }
}
