/*
 * Checks Flower's broadcasts and the balance listener, moving time by hand on the paused main
 * looper so delays can be checked to the millisecond. One test listens with a receiver on Flower's
 * filter. The other registers a CashButtonEvent listener and changes AppDataStore values and
 * ZenrovelSDK flags between updates.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.AppBroadcastDataType
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.external.CashButtonEvent
import com.zenrovel.sdk.cashbutton.core.external.ICashButtonBalanceListener
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlowerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper tasks due within ms; 0 runs only what is due now.
     */
    private fun waitMs(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun setUp() {
        ZenrovelSDK.init(app, "test-app")
    }

    @Test
    fun broadcastsAreDebouncedUnauthorizedOncePerMinuteAndLandingCarriesParcel() {
        val received = mutableListOf<Intent>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, Flower.makeFlowerFilter())

        Flower.cashUpdate()
        Flower.cashUpdate()
        // Two calls give one broadcast 250 ms after the first: nothing at 249 ms, exactly one at
        // 250.
        waitMs(249)
        assertEquals(0, received.size)
        waitMs(1)
        assertEquals(listOf(Flower.ACTION_NAME_CASH_UPDATE), received.map { it.action })

        ZenrovelSDK.loginVerify = true
        Flower.unauthorized()
        Flower.unauthorized()
        // Unauthorized goes out at once and clears loginVerify, but repeats within a minute are
        // dropped. The second call at 0 s and the call at 59 s add nothing, and the call at 60 s
        // sends a second broadcast.
        waitMs(59_000)
        Flower.unauthorized()
        waitMs(0)
        assertFalse(ZenrovelSDK.loginVerify)
        assertEquals(1, received.count { it.action == Flower.ACTION_NAME_UNAUTHORIZED })
        waitMs(1_000)
        Flower.unauthorized()
        waitMs(0)
        assertEquals(2, received.count { it.action == Flower.ACTION_NAME_UNAUTHORIZED })

        Flower.landingFromNotification("notice-7")
        waitMs(250)
        // The landing broadcast carries a BroadcastDataParcel under "parcel:broadcast" holding the
        // LANDING type, the notification source and the detail passed in.
        val parcel = received.last().getParcelableExtra<BroadcastDataParcel>("parcel:broadcast")!!
        assertEquals(Flower.ACTION_NAME_LANDING, received.last().action)
        assertEquals(AppBroadcastDataType.LANDING, parcel.dataType)
        assertEquals(AppLandingType.FROM_NOTIFICATION, parcel.landingType)
        assertEquals("notice-7", parcel.landingDetail)
    }

    @Test
    fun balanceListenerIsToldAtRegistrationAndOnUpdatesUntilDestroyed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppDataStore.Coin.balance = 12345
        AppDataStore.Cash.balance = 500
        AppDataStore.TicketCondition.receivableCount = 2
        AppDataStore.RvTicketCondition.receivableCount = 1
        ZenrovelSDK.inspecting = false
        ZenrovelSDK.loginVerify = true
        val updates = mutableListOf<Triple<String, Int, Int>>()
        val event = CashButtonEvent.Builder(activity).addListener(object : ICashButtonBalanceListener {
            override fun onBalanceUpdate(coin: String, cash: Int, ticket: Int) {
                updates += Triple(coin, cash, ticket)
            }
        }).build()
        // The listener is called once at registration, after the main looper runs. Coin is
        // formatted with grouping, cash is passed as is, and ticket is the sum of both receivable
        // counts, 2 + 1 = 3.
        waitMs(0)
        assertEquals(listOf(Triple("12,345", 500, 3)), updates)

        AppDataStore.Cash.balance = 700
        Flower.cashUpdate()
        waitMs(250)
        assertEquals(Triple("12,345", 700, 3), updates.last())

        // While inspecting, the coin text becomes "점검중"; once login is not verified, it becomes
        // "-".
        ZenrovelSDK.inspecting = true
        Flower.coinUpdate()
        waitMs(250)
        assertEquals("점검중", updates.last().first)

        ZenrovelSDK.inspecting = false
        ZenrovelSDK.loginVerify = false
        Flower.ticketConditionUpdate()
        waitMs(250)
        assertEquals("-", updates.last().first)

        AppDataStore.TicketCondition.receivableCount = 4
        Flower.ticketQuantityUpdate()
        waitMs(250)
        // Ticket is recomputed on this update: 4 + 1 = 5.
        assertEquals(Triple("-", 700, 5), updates.last())

        event.destroy()
        Flower.cashUpdate()
        waitMs(250)
        // After destroy no callback runs, leaving five updates: one at registration and four from
        // Flower calls.
        assertEquals(5, updates.size)
    }
}
