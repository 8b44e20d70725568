/*
 * Wrapper carrying one Wi-Fi-only setting change to the upload service.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

class UploadWithWifiOnlyEvent(var type: UploadWithWifiOnlyType)
