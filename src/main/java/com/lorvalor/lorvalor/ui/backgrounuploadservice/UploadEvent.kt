/*
 * Wrapper carrying one auto-sync command through AutoSyncUploadObservable.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

class UploadEvent(var type: UploadEventType)
