/*
 * Binds an Activity to a broadcast receiver that turns balance and ticket update broadcasts into
 * calls on an ICashButtonBalanceListener. Calls run in order: addListener fills the intent filter
 * and stores the listener, build defers registration to the ZenrovelSDK.preLoad callback, and
 * destroy unregisters. isRegistered is shared by registration and destroy so the receiver is
 * registered at most once at a time. Each delivered event reads the current values from
 * AppDataStore rather than from the intent.
 */
package com.zenrovel.sdk.cashbutton.core.external

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.getToLocale
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

class CashButtonEvent {

    companion object {
        const val NAME = "CashButtonEvent"
    }

    class Builder(private val activity: Activity) {

        private val TAG: String = NAME + ":" + activity.javaClass.simpleName

        /**
         * This flag is flipped before the framework call in both registerReceivers and destroy.
         */
        private var isRegistered = false
        private var intentFilter = IntentFilter()

        private val actionReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.let {
                    when (it.action) {
                        // These are the same five actions that addListener adds to the filter. Any
                        // other action is ignored.
                        Flower.ACTION_NAME_COIN_UPDATE, Flower.ACTION_NAME_CASH_UPDATE, Flower.ACTION_NAME_TICKET_CONDITION, Flower.ACTION_NAME_RV_TICKET_CONDITION, Flower.ACTION_NAME_TICKET_QUANTITY -> {
                            sendBalanceEvent()
                        }
                    }
                }
            }
        }

        /**
         * The listener is replaced on each call. It should be called before build, because the
         * filter is empty until then.
         */
        fun addListener(eventListener: ICashButtonBalanceListener): Builder {
            intentFilter.addAction(Flower.ACTION_NAME_COIN_UPDATE)
            intentFilter.addAction(Flower.ACTION_NAME_CASH_UPDATE)
            intentFilter.addAction(Flower.ACTION_NAME_TICKET_CONDITION)
            intentFilter.addAction(Flower.ACTION_NAME_RV_TICKET_CONDITION)
            intentFilter.addAction(Flower.ACTION_NAME_TICKET_QUANTITY)
            this.balanceEventListener = eventListener
            return this
        }

        internal var balanceEventListener: ICashButtonBalanceListener? = null

        fun build(): Builder {
            LogTracer.i { "$TAG -> build(${activity.javaClass.simpleName})" }
            ZenrovelSDK.preLoad(activity) {
                registerReceivers()
            }
            return this
        }

        private fun registerReceivers() {
            LogTracer.i { "$TAG -> registerReceivers(${isRegistered})" }
            if (!isRegistered) {
                activity.apply {
                    isRegistered = true
                    registerReceiver(actionReceiver, intentFilter)
                }
            }
            // This sends the current balance right after registration, so the listener has a value
            // before any broadcast arrives. It runs on every callback, even when the receiver was
            // already registered.
            if (balanceEventListener != null) sendBalanceEvent()
        }

        @Suppress("unused")
        fun destroy() {
            LogTracer.i { "$TAG -> unRegisterReceivers(${isRegistered})" }
            if (isRegistered) {
                try {
                    // Any exception from unregisterReceiver is discarded, and the flag still ends
                    // up false.
                    isRegistered = false
                    activity.unregisterReceiver(actionReceiver)
                } catch (e: Exception) {
                }
            }
        }

        private fun sendBalanceEvent() {
            // The coin value is a string. The inspection check comes first and gives a fixed
            // label. A verified login gives the balance formatted by getToLocale, and any other
            // case gives "-".
            val coin = when {
                ZenrovelSDK.inspecting -> "점검중"
                ZenrovelSDK.isLoginVerify() -> AppDataStore.Coin.balance.getToLocale()
                else -> "-"
            }
            // The third argument sums both receivable counts. For example, 2 ticket and 3 RV
            // ticket gives 5.
            balanceEventListener?.onBalanceUpdate(
                coin,
                AppDataStore.Cash.balance,
                (AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount),
            )
        }
    }
}
