package com.lorvalor.lorvalor.ui.backgrounuploadservice

import android.content.SharedPreferences
import org.kodein.type.TypeReference

class BackgroundImagesUploadServiceSpecialInlinedInstanceClosure6 : TypeReference<SharedPreferences>()
