/*
 * Runs ProfileAppLinkActivity against a CashButtonApiStandIn server started for each test, waiting
 * with await for replies that arrive off the main thread. One test loads the linked-app list and
 * taps rows to log in. The other opens without a user ID and expects a toast.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import standin.CashButtonApiStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileAppLinkActivityTest {
    private lateinit var server: CashButtonApiStandIn

    @Before
    fun setUp() {
        // Started before init and stopped after each test, so every test gets its own server.
        server = CashButtonApiStandIn.start("stubs/standin/cashbutton-api-data.txt", "target/stub-server.p12")
        ZenrovelSDK.init(RuntimeEnvironment.getApplication(), "koreapas")
        ZenrovelSDK.loginVerify = false
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Polls up to 500 times, about 10 s in all. The real sleep lets other threads progress, and
     * idleFor runs what they posted to the main looper.
     */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        throw AssertionError("timed out")
    }

    private fun open(): ProfileAppLinkActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProfileAppLinkActivity.start(host)
        // Builds the screen from the exact intent start() sent, so its extras match a real launch.
        return Robolectric.buildActivity(ProfileAppLinkActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
    }

    @Test
    fun listsLinkedAppsAndTapLogsIn() {
        PrefRepository.Account.userID = "kpuser01"
        val activity = open()
        val list = activity.binding.avtCpPalaWrapList
        // The adapter appears only after the server replies; the rows are the single RecyclerView
        // inside the list view.
        await { list.listAdapter != null }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        await { rows.childCount == 3 }
        val apps = (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
        assertEquals(listOf("고파스", "스터디로그", "밀박스"), apps.map { it.text.toString() })

        // 밀박스's code has no account on the server: the login is refused and the screen stays.
        apps[2].performClick()
        await { ShadowLog.getLogsForTag("ZenrovelSDK").any { it.msg.contains("start -> 401") } }
        assertFalse(activity.isFinishing)
        assertFalse(ZenrovelSDK.isLoginVerify())

        // Tapping the second row logs in: the screen finishes, login is verified and the account's
        // app ID is studylog.
        apps[1].performClick()
        await { activity.isFinishing }
        assertTrue(ZenrovelSDK.isLoginVerify())
        assertEquals("studylog", CashButtonConfig.accountData!!.appID)
    }

    @Test
    fun serverFailureShowsToast() {
        val activity = open()
        await { ShadowToast.getLatestToast() != null }
        // With no user ID set, a toast asks for login and the list stays in LOADING.
        assertEquals("로그인이 필요합니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(ComplexListView.ComplexStatus.LOADING, activity.binding.avtCpPalaWrapList.status)
    }
}
