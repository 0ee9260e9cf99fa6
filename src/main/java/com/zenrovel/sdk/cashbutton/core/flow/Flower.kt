/*
 * Turns SDK state changes into Android broadcasts whose action names are scoped to the device and
 * app. The public trigger methods pass an action name and an integer code to requestBroadcast. It
 * wraps them in a Message and posts it to ExecuteActionHandler on the main looper, which builds
 * the Intent, attaches a BroadcastDataParcel and sends it through the application context. The
 * codes also serve as debounce keys, and the unauthorized code is held in broadcastEventSet until
 * RemoveActionHandler clears it a minute later. makeFlowerFilter lists the names a receiver
 * registers for, so the filter and the senders must see the same prefix.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.AppBroadcastDataType
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.external.parcel.BroadcastExternalDataParcel
import com.zenrovel.sdk.cashbutton.core.flow.define.LifeCycleData
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import java.util.Collections
import java.util.HashSet

/**
 * Singleton, so the two handlers and broadcastEventSet are shared by every caller in the process.
 */
object Flower {

    /**
     * Internal enums whose value strings are dotted event names; nothing in Flower reads them.
     */
    internal object Event {
        enum class Type(val value: String) {
            POLLING_MARKER_ON_MARK("Marker.onMark"),
            POLLING_OFFERWALL_ON_LIST_UPDATE("Offerwall.onListUpdate"),
            POLLING_CASH_ON_UPDATE_BALANCE("Cash.onUpdateBalance"),
            POLLING_NOTIFYCATION_ON_NOTIFY("Notification.onNotify")
        }

        enum class MarketName(val value: String) {
            OFFERWALL_REWARD_LIST("OfferwallRewardList"),
            NEWS_PICK_LIST("NewsPickRewardList")
        }

        enum class MarketType(val value: String) {
            NEW("new")
        }
    }

    /**
     * Codes travel as Message.what and key both the 250 ms debounce and broadcastEventSet, so each
     * must stay unique; two actions sharing a code would cancel each other's pending message. The
     * two external codes differ only in whether a page code is carried.
     */
    const val ACTION_CODE_EXTERNAL_BROAD_CAST = 999999
    const val ACTION_CODE_EXTERNAL_PAGE_CODE_BROAD_CAST = 999998
    const val ACTION_CODE_CHANGE_HARU_NOTIFICATION_SETTING = 999997

    const val ACTION_CODE_INSPECTION = 900101
    const val ACTION_CODE_FORBIDDEN = 900102

    const val ACTION_CODE_DASH_BOARD_LANDING = 110000
    const val ACTION_CODE_CASH_POP_LANDING = 110001
    const val ACTION_CODE_TICKET_LANDING = 110002
    const val ACTION_CODE_CASH_BOX_LANDING = 110003

    /**
     * Only the request half of this pair is sent here, through requestServiceCheckLandingFlags.
     */
    const val ACTION_CODE_REQUEST_LANDING_CHECK = 110100
    const val ACTION_CODE_RESPONSE_LANDING_CHECK = 110101

    const val ACTION_CODE_CONFIG_UPDATE = 100101
    const val ACTION_CODE_CASH_UPDATE = 100201
    const val ACTION_CODE_COIN_UPDATE = 100202
    const val ACTION_CODE_TICKET_QUANTITY = 100203
    const val ACTION_CODE_TICKET_CONDITION = 100204
    const val ACTION_CODE_RV_TICKET_CONDITION = 100205
    const val ACTION_CODE_CASH_BOX_AVAILABLE = 100206
    const val ACTION_CODE_POP_POP_BOX_AVAILABLE = 100207
    const val ACTION_CODE_ATTENDANCE_BOX_AVAILABLE = 100208
    const val ACTION_CODE_CASH_POP_TOTAL_REWARD = 100209


    const val ACTION_CODE_SIGN_UP = 100301
    const val ACTION_CODE_WITHDRAW = 100303
    const val ACTION_CODE_PROFILE_UPDATE = 100302
    const val ACTION_CODE_UNAUTHORIZED = 100304
    const val ACTION_CODE_NEED_PHONE_VERIFICATION = 100305

    const val ACTION_CODE_MENU_ON_MARK = 100402
    const val ACTION_CODE_OFFERWALL_LIST_UPDATE = 100401

    const val ACTION_CODE_NOTIFY_TIPS = 100501
    const val ACTION_CODE_CASH_BOX_SHOW_TIPS = 100502
    const val ACTION_CODE_POP_POP_BOX_SHOW_TIPS = 100503
    const val ACTION_CODE_ATTENDANCE_BOX_SHOW_TIPS = 100504
    const val ACTION_CODE_EXCHANGE_EVENT_COMPLETED = 100600

    const val ACTION_CODE_CASH_BUTTON_DISMISS = 100901
    const val ACTION_CODE_LANDING = 100902

    const val ACTION_CODE_ATTENDANCE_GUIDE_DISMISS = 101001

    /**
     * This code is never passed to requestBroadcast; sendLifecycle sends its intent directly.
     */
    const val ACTION_CODE_ACTIVITY_LIFECYCLE = 102001

    /**
     * Names are getters, not stored values, so each read rebuilds the string from the current
     * prefix. With androidID a1 and appID b2 this gives a1:b2:inspection, and before
     * initialization it gives action:inspection.
     */
    val ACTION_NAME_INSPECTION: String
        get() = "${this.getActionPrefix()}:inspection"
    val ACTION_NAME_FORBIDDEN: String
        get() = "${this.getActionPrefix()}:forbidden"

    val ACTION_NAME_DASH_BOARD_LANDING: String
        get() = "${this.getActionPrefix()}:dash-board:landing"
    val ACTION_NAME_CASH_POP_LANDING: String
        get() = "${this.getActionPrefix()}:cash-pop:landing"
    val ACTION_NAME_TICKET_LANDING: String
        get() = "${this.getActionPrefix()}:ticket:landing"
    val ACTION_NAME_CASH_BOX_LANDING: String
        get() = "${this.getActionPrefix()}:cash-box:landing"

    val ACTION_NAME_REQUEST_LANDING_CHECK: String
        get() = "${this.getActionPrefix()}:request-check:landing"
    val ACTION_NAME_RESPONSE_LANDING_CHECK: String
        get() = "${this.getActionPrefix()}:response-check:landing"

    val ACTION_NAME_CONFIG_UPDATE: String
        get() = "${this.getActionPrefix()}:config-update"
    val ACTION_NAME_CASH_UPDATE: String
        get() = "${this.getActionPrefix()}:cash-update"
    val ACTION_NAME_COIN_UPDATE: String
        get() = "${this.getActionPrefix()}:coin-update"
    val ACTION_NAME_TICKET_QUANTITY: String
        get() = "${this.getActionPrefix()}:ticket-quantity-update"
    val ACTION_NAME_TICKET_CONDITION: String
        get() = "${this.getActionPrefix()}:ticket-condition-update"
    val ACTION_NAME_RV_TICKET_CONDITION: String
        get() = "${this.getActionPrefix()}:rv-ticket-condition-update"
    val ACTION_NAME_CASH_BOX_AVAILABLE: String
        get() = "${this.getActionPrefix()}:cash-box:available-update"
    val ACTION_NAME_POP_POP_BOX_AVAILABLE: String
        get() = "${this.getActionPrefix()}:pop-pop-box:available-update"
    val ACTION_NAME_ATTENDANCE_BOX_AVAILABLE: String
        get() = "${this.getActionPrefix()}:attendance-box:available-update"
    val ACTION_NAME_CASH_POP_TOTAL_REWARD: String
        get() = "${this.getActionPrefix()}:cash-pop:reward-update"


    val ACTION_NAME_SIGN_UP: String
        get() = "${this.getActionPrefix()}:account-sign-up"
    val ACTION_NAME_PROFILE_UPDATE: String
        get() = "${this.getActionPrefix()}:profile-update"
    val ACTION_NAME_WITHDRAW: String
        get() = "${this.getActionPrefix()}:account-withdraw"
    val ACTION_NAME_UNAUTHORIZED: String
        get() = "${this.getActionPrefix()}:account-unauthorized"
    val ACTION_NAME_NEED_PHONE_VERIFICATION: String
        get() = "${this.getActionPrefix()}:need-phone-verification"

    val ACTION_NAME_OFFERWALL_LIST_UPDATE: String
        get() = "${this.getActionPrefix()}:offerwall-list-update"
    val ACTION_NAME_MENU_ON_MARK: String
        get() = "${this.getActionPrefix()}:menu-on-mark"

    val ACTION_NAME_NOTIFY_TIPS: String
        get() = "${this.getActionPrefix()}:notify-tips"
    val ACTION_NAME_CASH_BOX_SHOW_TIPS: String
        get() = "${this.getActionPrefix()}:cash-box:show-tips"
    val ACTION_NAME_POP_POP_BOX_SHOW_TIPS: String
        get() = "${this.getActionPrefix()}:pop-pop-box:show-tips"
    val ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS: String
        get() = "${this.getActionPrefix()}:attendance-box:show-tips"
    val ACTION_NAME_EXCHANGE_EVENT_COMPLETED: String
        get() = "${this.getActionPrefix()}:exchange:completed"


    val ACTION_NAME_CASH_BUTTON_DISMISS: String
        get() = "${this.getActionPrefix()}:cash-button-dismiss"
    val ACTION_NAME_LANDING: String
        get() = "${this.getActionPrefix()}:landing"


    val ACTION_NAME_ATTENDANCE_GUIDE_DISMISS: String
        get() = "${this.getActionPrefix()}:attendance-guide-dismiss"

    val ACTION_NAME_ACTIVITY_LIFECYCLE: String
        get() = "${this.getActionPrefix()}:activity_lifecycle"
    /**
     * Private because only sendExternalBroadcast emits it; ExecuteActionHandler compares against
     * it to decide whether to add the external parcel.
     */
    private val ACTION_NAME_EXTERNAL_BROAD_CAST: String
        get() = "${this.getActionPrefix()}:external:broad-cast"
    val ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING: String
        get() = "${this.getActionPrefix()}:external:broad-cast-notification-change"

    /**
     * Holds codes that are inside their one-minute block, and only ACTION_CODE_UNAUTHORIZED is
     * ever added. It is synchronized because requestBroadcast can be called off the main thread
     * while RemoveActionHandler removes entries on the main thread.
     */
    private val broadcastEventSet = Collections.synchronizedSet(HashSet<Int>())
    /**
     * Both handlers are bound to the main looper, so broadcasts are built and sent on the main
     * thread whatever thread requested them.
     */
    private val onExecuteActionHandler: ExecuteActionHandler = ExecuteActionHandler()
    private val onRemoveActionHandler: RemoveActionHandler = RemoveActionHandler()

    /**
     * Returns androidID:appID once ZenrovelSDK is initialized and the literal action before that,
     * so names read before and after initialization differ.
     */
    private fun getActionPrefix(): String =
        (if (ZenrovelSDK.isInitialized) "${AppConstants.Device.androidID}:${ZenrovelSDK.appID}" else "action")

    /**
     * Names are read at call time, so build the filter after initialization; a filter built
     * earlier holds action-prefixed names that no longer match what the senders produce. The
     * landing-check, dashboard, ticket, cash-box landing and lifecycle names are not added, so a
     * receiver that uses only this filter does not get them.
     */
    fun makeFlowerFilter(): IntentFilter = IntentFilter().apply {
        this.addAction(ACTION_NAME_CONFIG_UPDATE)

        this.addAction(ACTION_NAME_CASH_UPDATE)
        this.addAction(ACTION_NAME_TICKET_QUANTITY)
        this.addAction(ACTION_NAME_TICKET_CONDITION)
        this.addAction(ACTION_NAME_RV_TICKET_CONDITION)
        this.addAction(ACTION_NAME_PROFILE_UPDATE)

        this.addAction(ACTION_NAME_OFFERWALL_LIST_UPDATE)
        this.addAction(ACTION_NAME_MENU_ON_MARK)

        this.addAction(ACTION_NAME_COIN_UPDATE)

        this.addAction(ACTION_NAME_CASH_BUTTON_DISMISS)
        this.addAction(ACTION_NAME_WITHDRAW)
        this.addAction(ACTION_NAME_SIGN_UP)
        this.addAction(ACTION_NAME_UNAUTHORIZED)
        this.addAction(ACTION_NAME_LANDING)

        this.addAction(ACTION_NAME_INSPECTION)
        this.addAction(ACTION_NAME_NOTIFY_TIPS)
        this.addAction(ACTION_NAME_NEED_PHONE_VERIFICATION)
        this.addAction(ACTION_NAME_FORBIDDEN)

        this.addAction(ACTION_NAME_CASH_BOX_AVAILABLE)
        this.addAction(ACTION_NAME_CASH_BOX_SHOW_TIPS)

        this.addAction(ACTION_NAME_POP_POP_BOX_AVAILABLE)
        this.addAction(ACTION_NAME_POP_POP_BOX_SHOW_TIPS)

        this.addAction(ACTION_NAME_CASH_POP_TOTAL_REWARD)
        this.addAction(ACTION_NAME_CASH_POP_LANDING)


        this.addAction(ACTION_NAME_ATTENDANCE_BOX_AVAILABLE)
        this.addAction(ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS)
        this.addAction(ACTION_NAME_ATTENDANCE_GUIDE_DISMISS)
        this.addAction(ACTION_NAME_EXCHANGE_EVENT_COMPLETED)

        // Receivers find the page code in the parcel:external:broadcast extra, which is empty for
        // a plain refresh.
        this.addAction(ACTION_NAME_EXTERNAL_BROAD_CAST)
        this.addAction(ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING)
    }

    /**
     * Like the other trigger methods below, this only schedules the broadcast; the intent goes out
     * about 250 ms after the last call with the same code.
     */
    fun configActiveUpdate() {
        this.requestBroadcast(ACTION_NAME_CONFIG_UPDATE, ACTION_CODE_CONFIG_UPDATE)
    }

    fun cashUpdate() {
        this.requestBroadcast(ACTION_NAME_CASH_UPDATE, ACTION_CODE_CASH_UPDATE)
    }

    fun coinUpdate() {
        this.requestBroadcast(ACTION_NAME_COIN_UPDATE, ACTION_CODE_COIN_UPDATE)
    }

    fun ticketQuantityUpdate() {
        this.requestBroadcast(ACTION_NAME_TICKET_QUANTITY, ACTION_CODE_TICKET_QUANTITY)
    }

    fun ticketConditionUpdate() {
        this.requestBroadcast(ACTION_NAME_TICKET_CONDITION, ACTION_CODE_TICKET_CONDITION)
    }

    fun rvTicketConditionUpdate() {
        this.requestBroadcast(ACTION_NAME_RV_TICKET_CONDITION, ACTION_CODE_RV_TICKET_CONDITION)
    }

    fun cashBoxAvailableUpdate() {
        this.requestBroadcast(ACTION_NAME_CASH_BOX_AVAILABLE, ACTION_CODE_CASH_BOX_AVAILABLE)
    }

    fun poppopBoxAvailableUpdate() {
        this.requestBroadcast(ACTION_NAME_POP_POP_BOX_AVAILABLE, ACTION_CODE_POP_POP_BOX_AVAILABLE)
    }

    fun attendanceBoxAvailableUpdate() {
        this.requestBroadcast(
            ACTION_NAME_ATTENDANCE_BOX_AVAILABLE,
            ACTION_CODE_ATTENDANCE_BOX_AVAILABLE
        )
    }

    fun cashPopTotalReward() {
        this.requestBroadcast(ACTION_NAME_CASH_POP_TOTAL_REWARD, ACTION_CODE_CASH_POP_TOTAL_REWARD)
    }

    fun landingCashPop() {
        this.requestBroadcast(ACTION_NAME_CASH_POP_LANDING, ACTION_CODE_CASH_POP_LANDING)
    }

    fun profileUpdate() {
        this.requestBroadcast(ACTION_NAME_PROFILE_UPDATE, ACTION_CODE_PROFILE_UPDATE)
    }

    fun offerwallListUpdate() {
        this.requestBroadcast(ACTION_NAME_OFFERWALL_LIST_UPDATE, ACTION_CODE_OFFERWALL_LIST_UPDATE)
    }

    fun menuOnMarkUpdate() {
        this.requestBroadcast(ACTION_NAME_MENU_ON_MARK, ACTION_CODE_MENU_ON_MARK)
    }

    fun cashButtonDismiss() {
        this.requestBroadcast(ACTION_NAME_CASH_BUTTON_DISMISS, ACTION_CODE_CASH_BUTTON_DISMISS)
    }

    fun withdrawA() {
        this.requestBroadcast(ACTION_NAME_WITHDRAW, ACTION_CODE_WITHDRAW)
    }

    fun signUp() {
        this.requestBroadcast(ACTION_NAME_SIGN_UP, ACTION_CODE_SIGN_UP)
    }

    /**
     * Goes through the once-a-minute path in requestBroadcast and clears ZenrovelSDK.loginVerify
     * whenever it is not blocked.
     */
    fun unauthorized() {
        this.requestBroadcast(ACTION_NAME_UNAUTHORIZED, ACTION_CODE_UNAUTHORIZED)
    }

    /**
     * Sends the landing type's value as the first string and the optional detail as the second,
     * and a null detail becomes an empty string. ExecuteActionHandler turns the value back into an
     * AppLandingType for the parcel.
     */
    fun landing(appLandingType: AppLandingType, actionLandingDetail: String? = null) {
        this.requestBroadcast(
            ACTION_NAME_LANDING,
            ACTION_CODE_LANDING,
            appLandingType.value,
            actionLandingDetail
        )
    }

    /**
     * Uses FROM_NOTIFICATION, with the notification's action name as the landing detail.
     */
    fun landingFromNotification(notifyActionName: String? = null) {
        this.landing(AppLandingType.FROM_NOTIFICATION, notifyActionName)
    }

    fun inspection() {
        this.requestBroadcast(ACTION_NAME_INSPECTION, ACTION_CODE_INSPECTION)
    }

    fun notifyTips() {
        this.requestBroadcast(ACTION_NAME_NOTIFY_TIPS, ACTION_CODE_NOTIFY_TIPS)
    }

    fun needPhoneVerification() {
        this.requestBroadcast(
            ACTION_NAME_NEED_PHONE_VERIFICATION,
            ACTION_CODE_NEED_PHONE_VERIFICATION
        )
    }

    fun forbidden() {
        this.requestBroadcast(ACTION_NAME_FORBIDDEN, ACTION_CODE_FORBIDDEN)
    }

    fun showCashBoxTips() {
        this.requestBroadcast(ACTION_NAME_CASH_BOX_SHOW_TIPS, ACTION_CODE_CASH_BOX_SHOW_TIPS)
    }

    fun showPopPopBoxTips() {
        this.requestBroadcast(
            ACTION_NAME_POP_POP_BOX_SHOW_TIPS,
            ACTION_CODE_POP_POP_BOX_SHOW_TIPS
        )
    }

    fun showAttendanceBoxTips() {
        this.requestBroadcast(
            ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS,
            ACTION_CODE_ATTENDANCE_BOX_SHOW_TIPS
        )
    }

    /**
     * Bypasses requestBroadcast: the intent is sent at once, with no debounce and no
     * BroadcastDataParcel, so back-to-back calls each deliver. The result and the message travel
     * as plain extras, and the message is empty on success unless the caller passes one.
     */
    fun onExchangeCompleted(isSuccess: Boolean, errorMessage: String = "") {
        LogTracer.i {
            if (isSuccess) {
                "appflow -> onExchangeCompleted -> SUCCESS"
            } else {
                "appflow -> onExchangeCompleted -> FAILED: $errorMessage"
            }
        }
        Intent(ACTION_NAME_EXCHANGE_EVENT_COMPLETED).apply {
            this.putExtra("Flower:extra-exchange-completed", isSuccess)
            this.putExtra("Flower:extra-exchange-completed:message", errorMessage)
        }.also {
            ZenrovelSDK.appContext.sendBroadcast(it)
        }
    }

    /**
     * Also sends directly, through the activity rather than the application context, carrying the
     * activity's class name and the event name as a JSON string. Its action name is not in
     * makeFlowerFilter.
     */
    fun sendLifecycle(activity: Activity, event: Lifecycle.Event) {
        val data = LifeCycleData(activity::class.java.name, event.name)
        Intent(ACTION_NAME_ACTIVITY_LIFECYCLE).apply {
            this.putExtra("Flower-landing:life-cycle:data", data.jsonObj.toString())
        }.also {
            activity.sendBroadcast(it)
        }
    }

    /**
     * An empty page code selects ACTION_CODE_EXTERNAL_BROAD_CAST, the plain refresh signal.
     */
    fun updatedReceivableBalance() {
        this.sendExternalBroadcast()
    }

    /**
     * Uses a fixed page code, so it takes the page-code path with
     * ACTION_CODE_EXTERNAL_PAGE_CODE_BROAD_CAST.
     */
    fun clickCashButton() {
        this.sendExternalBroadcast("page_external_refresh_cash_button_click")
    }

    /**
     * All page-code broadcasts share one code, so a second call within 250 ms replaces the first:
     * landingExternalPage("x") followed by landingExternalPage("y") delivers only y.
     */
    fun landingExternalPage(pageCode: String) {
        this.sendExternalBroadcast(pageCode)
    }

    fun requestNotificationChange() {
        this.requestBroadcast(
            ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING,
            ACTION_CODE_CHANGE_HARU_NOTIFICATION_SETTING
        )
    }

    fun requestServiceCheckLandingFlags() {
        this.requestBroadcast(ACTION_NAME_REQUEST_LANDING_CHECK, ACTION_CODE_REQUEST_LANDING_CHECK)
    }
    /**
     * Picks the code by whether pageCode is empty and passes pageCode as the first value, which
     * ExecuteActionHandler later copies into the external parcel.
     */
    private fun sendExternalBroadcast(pageCode: String = "") {
        this.requestBroadcast(
            ACTION_NAME_EXTERNAL_BROAD_CAST,
            if (pageCode.isNullOrEmpty()) ACTION_CODE_EXTERNAL_BROAD_CAST else ACTION_CODE_EXTERNAL_PAGE_CODE_BROAD_CAST,
            pageCode
        )
    }

    /**
     * Packs the name and both values into a Triple on the Message and turns null values into empty
     * strings, so the handler's toString calls yield empty text rather than null.
     */
    private fun requestBroadcast(
        actionName: String,
        actionCode: Int,
        actionValue: String? = null,
        actionSecondValue: String? = null
    ) {
        // Logs every request, including ones the unauthorized block later drops.
        LogTracer.i {
            "Flower -> requestBroadcast -> { actionCode:$actionCode, actionTripleName:$actionName, actionTripleValue:$actionValue }"
        }
        Message().apply {
            this.what = actionCode
            this.obj = Triple(actionName, actionValue.orEmpty(), actionSecondValue.orEmpty())
        }.also {
            // unauthorized is sent at most once a minute; other actions are debounced
            if (actionCode == ACTION_CODE_UNAUTHORIZED) {
                // add() checks and marks in one step, so a second thread finds it marked
                if (!broadcastEventSet.add(actionCode)) {
                    // Already marked: the request is dropped without sending and without touching
                    // loginVerify.
                    return@requestBroadcast
                } else {
                    // Unlike the debounced path, this message is queued with no delay, and
                    // loginVerify is cleared first.
                    ZenrovelSDK.loginVerify = false
                    onExecuteActionHandler.sendMessage(it)
                    // Unmarks the code after 60000 ms. For example, calls at 0 s and 30 s send
                    // once, and a call at 61 s sends again.
                    onRemoveActionHandler.sendMessageDelayed(
                        Message().apply { this.what = actionCode },
                        60000L
                    )
                }
            } else {
                // Drops any pending message with this code so only the latest request fires. Three
                // cashUpdate calls 100 ms apart produce one broadcast, 250 ms after the third.
                onExecuteActionHandler.removeMessages(actionCode)
                onExecuteActionHandler.sendMessageDelayed(it, 250)
            }
        }
    }

    /**
     * Only ever receives the delayed unauthorized message and removes its code from
     * broadcastEventSet. Failures are logged, not thrown, so the main looper keeps running.
     */
    private class RemoveActionHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            runCatching {
                val actionCode = msg.what
                broadcastEventSet.remove(actionCode)

                LogTracer.i {
                    "Flower -> requestBroadcast -> RemoveActionHandler { actionCode:$actionCode }"
                }
            }.onFailure {
                LogTracer.e {
                    "Flower -> requestBroadcast -> RemoveActionHandler { error: ${it.message} }"
                }
            }
        }
    }

    /**
     * Builds and sends one intent per message, and ignores a message whose obj is not a Triple.
     */
    private class ExecuteActionHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val actionCode = msg.what
            val actionTriple = msg.obj
            if (actionTriple is Triple<*, *, *>) {
                val actionTripleName = actionTriple.first.toString()
                val actionTripleValue = actionTriple.second.toString()
                val actionTripleSecondValue = actionTriple.third.toString()

                ZenrovelSDK.appContext.also { context ->
                    Intent().apply {
                        this.action = actionTripleName

                        // For codes that map to neither landing nor inspection the parcel is null,
                        // so receivers must allow for a missing value under this key.
                        this.putExtra(
                            "parcel:broadcast",
                            makeBroadcastDataParcel(
                                actionCode,
                                actionTripleValue,
                                actionTripleSecondValue
                            )
                        )
                        // Only plain and page-code external broadcasts get this second parcel with
                        // the page code, which is empty for a plain refresh.
                        if (actionTripleName == ACTION_NAME_EXTERNAL_BROAD_CAST) {
                            this.putExtra(
                                "parcel:external:broadcast",
                                BroadcastExternalDataParcel(landingPageCode = actionTripleValue)
                            )
                        }
                    }.also {
                        context.sendBroadcast(it)
                    }

                    // Logged after sending and inside the context block, so it appears only for
                    // messages that carried a Triple.
                    LogTracer.i {
                        "Flower -> ActionHandler -> handleMessage { actionCode:${msg.what}, actionTripleName:$actionTripleName, actionTripleValue:$actionTripleValue }"
                    }
                }
            }
        }

        /**
         * Maps the code through AppBroadcastDataType.from. LANDING carries the landing type parsed
         * from actionValue plus the detail string, INSPECTION carries AppLandingType.NONE, and
         * every other type gets null.
         */
        private fun makeBroadcastDataParcel(
            actionCode: Int,
            actionValue: String,
            actionSecondValue: String
        ): BroadcastDataParcel? {
            return when (AppBroadcastDataType.from(actionCode)) {
                AppBroadcastDataType.LANDING -> BroadcastDataParcel(
                    AppBroadcastDataType.LANDING,
                    AppLandingType.from(actionValue),
                    actionSecondValue
                )

                AppBroadcastDataType.INSPECTION -> BroadcastDataParcel(
                    AppBroadcastDataType.INSPECTION,
                    AppLandingType.NONE
                )

                else -> null
            }
        }
    }
}
