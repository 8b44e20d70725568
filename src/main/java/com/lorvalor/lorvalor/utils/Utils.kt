/*
 * Reads the device's images from MediaStore and groups them into folders, and also holds small
 * helpers for permissions, connectivity, thumbnail URLs, coordinates and file extensions. The
 * MediaStore path runs from buildCursorForGetImages, which opens a cursor sorted by modification
 * date with newest first, through getImageItemByCursor, which turns each row into an ImageItem.
 * queryImagesOnDevice then groups those items into FolderItems, and getImagesForTheLast30Days
 * narrows the folders and then the images by their date added. The extension helpers all read the
 * text after the last dot of a name and match it against supportedTypes, which is compared in
 * lowercase.
 */
package com.lorvalor.lorvalor.utils

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import androidx.core.app.ActivityCompat
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.net.services.Hosts
import com.lorvalor.lorvalor.utils.extensions.getLocationDegreesFromLatitude
import com.lorvalor.lorvalor.utils.extensions.getLocationDegreesFromLongitude
import org.joda.time.DateTime
import java.util.Locale

/**
 * Extensions are stored in lowercase, and the helpers below lowercase a name's extension before
 * checking it, so "IMG.JPG" matches.
 */
val supportedTypes = mutableListOf("jpg", "jpeg", "png", "tiff", "gif", "heic", "heif")

fun queryImagesOnDevice(context: Context): List<FolderItem> {
    // Keyed by each item's path value, so images that share a path land in one FolderItem.
    val images: HashMap<String, FolderItem> = HashMap()
    buildCursorForGetImages(context)?.use { cursor ->
        while (cursor.moveToNext()) {
            val imageItem = getImageItemByCursor(context, cursor)
            if (imageItem != null) {
                // The first item seen for a key becomes the preview, and because the cursor is
                // newest first, that is the most recently modified image.
                if (images[imageItem.path] == null) {
                    images[imageItem.path] =
                        FolderItem(imageItem, imageItem.path, mutableListOf(imageItem))
                } else {
                    images[imageItem.path]!!.images.add(imageItem)
                }
            }
        }
        cursor.close()
    }
    for (folderInfo in images) {
        val imagesInFolder = folderInfo.value
        imagesInFolder.images = imagesInFolder.images.filterBySupportedType().toMutableList()
        // If the preview has an unsupported extension, it is swapped for the first supported image
        // that is left. If none is left, the old preview stays, and the folder is dropped below
        // because its list is empty.
        if (!checkImageTypeIsSupported(imagesInFolder.previewImage.name)) {
            getFirstSupportedImage(imagesInFolder.images)?.let {
                imagesInFolder.previewImage = it
            }
        }
    }
    // Camera folders first, then all others; empty folders are dropped
    val sorted = ArrayList<FolderItem>()
    val values = images.values
    // The match ignores case, so "Camera" and "camera" both count.
    val cameraFolders = values.toList().filter { it.name.uppercase() == "CAMERA" }
    val otherFolders = values.toList().filter { it.name.uppercase() != "CAMERA" }
    sorted.addAll(cameraFolders)
    sorted.addAll(otherFolders)
    return sorted.filter { it.images.isNotEmpty() }
}

@Suppress("DEPRECATION")
private fun buildCursorForGetImages(context: Context): Cursor? {
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.WIDTH,
        MediaStore.Images.Media.HEIGHT,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.DATE_ADDED
    )
    // The selection is null, so no rows are filtered out, and a null result from the resolver
    // makes the callers return an empty list.
    return context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        projection,
        null, null,
        "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
    )
}

@Suppress("DEPRECATION")
private fun getImageItemByCursor(context: Context, cursor: Cursor): ImageItem? {
    val id = cursor.getLong(
        cursor.getColumnIndex(MediaStore.Images.Media._ID)
    )
    // From Android Q the relative directory is read, for example "DCIM/Camera/", and below Q the
    // full file path is read from DATA.
    val path: String? = cursor.getString(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            cursor.getColumnIndex(MediaStore.Images.Media.RELATIVE_PATH) else cursor.getColumnIndex(
            MediaStore.Images.Media.DATA
        )
    )
    val name = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
    )
    val size = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
    )
    val width = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
    )
    val height = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
    )
    val date = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
    )
    val dateAdded = cursor.getString(
        cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
    )

    var contentUri = ContentUris.withAppendedId(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
    )
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (hasPermission(context, Manifest.permission.ACCESS_MEDIA_LOCATION)) {
            // With ACCESS_MEDIA_LOCATION granted, the URI asks MediaStore for the original bytes,
            // so location metadata is not stripped from the image.
            contentUri = MediaStore.setRequireOriginal(contentUri)
        }
    }
    // Rows with no size are skipped, and callers drop the null.
    if (size == null) {
        return null
    }
    val folderName = getFolderName(path)
    return ImageItem(
        id,
        contentUri,
        folderName,
        name,
        size,
        width,
        height,
        date,
        dateAdded,
        folderName,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) path + name else path ?: name
    )
}

// Returns the name of the last directory in the path
private fun getFolderName(path: String?): String {
    // Takes the segment before the last slash. "DCIM/Camera/" becomes "DCIM/Camera" and then
    // "Camera", and "/storage/emulated/0/DCIM/Camera/a.jpg" also gives "Camera".
    if (path == null)
        return ""
    val indexOfLastSlash = path.lastIndexOf('/')
    val res = path.substring(0, indexOfLastSlash)
    val indexOfPrevSlash = res.lastIndexOf('/')

    return res.substring(indexOfPrevSlash + 1, res.length)
}

fun getImagesForTheLast30Days(context: Context, foldersForAutoSync: List<String>): MutableList<ImageItem> {
    val foldersOnDevice = queryImagesOnDevice(context)
    // Folders are matched by their exact name, so a difference in case does not match.
    val folders = foldersOnDevice.filter { foldersForAutoSync.contains(it.name) }
    val images = ArrayList<ImageItem>()
    for (folder in folders) {
        images.addAll(folder.images)
    }
    val lastDaysImages = images.filter(::isImageFromTheLast30Days)
    return lastDaysImages.toMutableList()
}

fun isImageFromTheLast30Days(image: ImageItem): Boolean {
    // A value that is missing or not a number becomes 0, which is the 1970 epoch, so the image
    // counts as old.
    val imageDate = (image.dateAddedInSeconds.toLongOrNull() ?: 0L) * 1000
    // True while the time added plus 30 days is still in the future. An image added 10 days ago
    // gives a point 20 days ahead, which yields true.
    return DateTime(imageDate).plusDays(30).compareTo(DateTime.now()) > 0
}

fun getAllImages(context: Context): List<ImageItem> {
    val images = ArrayList<ImageItem>()
    buildCursorForGetImages(context)?.use { cursor ->
        while (cursor.moveToNext()) {
            // Unlike queryImagesOnDevice, this list has no grouping and no filter on extension.
            getImageItemByCursor(context, cursor)?.let { images.add(it) }
        }
        cursor.close()
    }
    return images
}

fun hasStoragePermission(context: Context): Boolean {
    return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
}

private fun hasPermission(context: Context, permission: String): Boolean {
    return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}

private fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

fun getConnectivityStatus(context: Context): OnInternetStatusChanged {
    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connMgr.activeNetworkInfo
    if (networkInfo != null) {
        // Any network that is neither Wi-Fi nor mobile, or no active network at all, falls through
        // to DISCONNECTED.
        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            return OnInternetStatusChanged.WIFI_CONNECTED
        }
        if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
            return OnInternetStatusChanged.MOBILE_CONNECTED
        }
    }
    return OnInternetStatusChanged.DISCONNECTED
}

/**
 * A null iCode gives an empty string rather than a URL.
 */
fun buildImageUrl(size: Int, iCode: String?): String {
    if (iCode == null)
        return ""
    val baseUrl = "${Hosts.pictures}Thumbnail.ashx?g="

    // Size is written twice as little-endian 16-bit values after three zero bytes
    val bytes = mutableListOf<Byte>(0, 0, 0, 0, 0, 0, 0)
    // Only the low 16 bits of size are kept, so sizes above 65535 wrap around.
    bytes[3] = size.toByte()
    bytes[4] = (size shr 8).toByte()
    bytes[5] = size.toByte()
    bytes[6] = (size shr 8).toByte()
    val encodedBytes = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP) // Encode byte array to Base64

    // Swaps '/' and '+' so the Base64 text can sit in a query string. NO_WRAP keeps newlines out
    // of it.
    val gParam = encodedBytes.replace("/", "-").replace("+", "_")
    return "$baseUrl$gParam$iCode"
}

fun getLocationFromString(latitude: String?, longitude: String?): String? {
    val lat = latitude?.toDoubleOrNull()
    val long = longitude?.toDoubleOrNull()
    if (lat == null || long == null)
        return null
    // Returns null when either value is null or cannot be parsed as a Double.
    return "${lat.getLocationDegreesFromLatitude()},${long.getLocationDegreesFromLongitude()}"
}

fun getFirstSupportedImage(images: List<ImageItem>): ImageItem? {
    return images.firstOrNull { image ->
        checkImageTypeIsSupported(image.name)
    }
}

fun checkImageTypeIsSupported(name: String): Boolean {
    // The text after the last dot is used: "a.tar.gz" gives "gz", and a name with no dot is
    // checked whole.
    val type = name.split('.').last()
    return supportedTypes.contains(type.lowercase(Locale.getDefault()))
}

fun List<ImageItem>.filterBySupportedType(): List<ImageItem> {
    return filter { image ->
        supportedTypes.contains(getImageTypeByName(image.name).lowercase(Locale.getDefault()))
    }
}

/**
 * Returns the whole name when it contains no dot.
 */
fun getImageTypeByName(name: String): String {
    val names = name.split('.')
    return names.last()
}
