/*
 * Opens the terms list screen the way the SDK does and checks its rows: a plain host activity
 * calls TermsListActivity.start, and the intent that call queues on the host is replayed to build
 * the real screen. The rows sit in the one RecyclerView inside the ComplexListView, so titles are
 * read from that inner child, and a row click is followed through the next intent the screen
 * starts.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsListActivityTest {

    @Test
    fun listsDefaultTermsAndRowOpensTermsView() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TermsListActivity.start(host)
        // Building from nextStartedActivity proves that the intent start puts on the host is
        // enough on its own to open the screen.
        val activity = Robolectric.buildActivity(TermsListActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()

        val list = activity.binding.avtCpTlaWrapList
        assertEquals(ComplexListView.ComplexStatus.COMPLETE, list.status)
        // single() fails unless exactly one RecyclerView is a direct child of the list.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        val titles = (0 until rows.childCount).map {
            rows.getChildAt(it).findViewById<TextView>(R.id.avt_cp_lrtcl_tv_title)!!.text.toString()
        }
        assertEquals(listOf("서비스 이용약관", "개인정보 처리방침", "운영정책"), titles)

        // The third row must hand its id, operation, to TermsViewActivity in the parcel:terms
        // extra.
        rows.getChildAt(2).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TermsViewActivity::class.java.name, next.component!!.className)
        assertEquals("operation", next.getParcelableExtra<TermsParcel>("parcel:terms")!!.id)
    }
}
