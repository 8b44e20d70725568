package com.lorvalor.lorvalor.net.responses

class GetRedirectUrlRespose {
    var LoginUrl: String? = null
}
