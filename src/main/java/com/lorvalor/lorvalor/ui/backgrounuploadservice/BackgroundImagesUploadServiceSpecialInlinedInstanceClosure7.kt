package com.lorvalor.lorvalor.ui.backgrounuploadservice

import com.lorvalor.lorvalor.utils.NetworkChangeReceiver
import org.kodein.type.TypeReference

class BackgroundImagesUploadServiceSpecialInlinedInstanceClosure7 : TypeReference<NetworkChangeReceiver>()
