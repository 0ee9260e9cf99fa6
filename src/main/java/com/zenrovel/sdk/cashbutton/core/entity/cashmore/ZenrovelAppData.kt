package com.zenrovel.sdk.cashbutton.core.entity.cashmore

class ZenrovelAppData(val cbPartnerId: String)
