package com.zenrovel.sdk.cashbutton.core.entity.cashmore

class ZenrovelAccountData(val userName: String, val appID: String, val appSecret: String, val authCode: String)
