/*
 * Callable that deletes every non-directory file in the public Pictures folder whose name without
 * its extension starts with the chunk prefix; for example, chunk_file_lorvalor.001.IMG.jpg
 * qualifies through chunk_file_lorvalor.001.IMG. Subdirectories and other files stay, and nothing
 * happens if the folder is absent.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import android.os.Environment
import java.io.File
import java.util.concurrent.Callable

internal object BackgroundImagesUploadServiceRemoveChunksFolderClosure : Callable<Any> {
    override fun call() {
        val pathFolder =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
        val mediaFolder = File(pathFolder)
        if (mediaFolder.exists() && mediaFolder.isDirectory) {
            mediaFolder.listFiles().forEach {
                if (!it.isDirectory && it.nameWithoutExtension.startsWith(
                        "chunk_file_lorvalor."
                    )
                ) {
                    it.delete()
                }
            }
        }

    }
}
