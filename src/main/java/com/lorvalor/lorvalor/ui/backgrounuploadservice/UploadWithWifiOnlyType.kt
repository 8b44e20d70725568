/*
 * Two values naming whether Wi-Fi-only uploading was turned on or off.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

enum class UploadWithWifiOnlyType {
  UPLOAD_WITH_WIFI_ONLY_TURN_ON, UPLOAD_WITH_WIFI_ONLY_TURN_OFF
}
