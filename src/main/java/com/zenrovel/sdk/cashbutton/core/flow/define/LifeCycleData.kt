package com.zenrovel.sdk.cashbutton.core.flow.define

import org.json.JSONObject

class LifeCycleData(val className: String, val eventName: String) {
    val jsonObj: JSONObject
        get() = JSONObject().put("className", className).put("eventName", eventName)
}
