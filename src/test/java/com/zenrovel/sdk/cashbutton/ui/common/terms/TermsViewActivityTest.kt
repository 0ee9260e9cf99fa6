/*
 * Checks both terms screens, TermsViewActivity and CommonTermsViewActivity: the page URL each
 * loads, the scroll progress bar, the loading dialog, the close button and the error path for an
 * id they do not accept. PageWebViewShadow replaces WebView's scroll measures for every test in
 * the class, so each screen's bar can be checked against fixed numbers. Every screen is opened
 * through its own start helper, by way of the open function.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

/** Robolectric's WebView lays out no page: this one has a 3000 px page in a 1000 px view. */
@Implements(WebView::class)
class PageWebViewShadow : ShadowWebView() {
    /**
     * Robolectric fills this with the WebView being shadowed, so the shadow can read its real
     * scroll position.
     */
    @RealObject
    private lateinit var view: WebView

    @Implementation
    protected fun computeVerticalScrollRange() = 3000

    @Implementation
    protected fun computeVerticalScrollExtent() = 1000

    /**
     * Returning the real scrollY means a scrollTo in the test moves the offset that the screen
     * reads.
     */
    @Implementation
    protected fun computeVerticalScrollOffset() = view.scrollY
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebViewShadow::class])
class TermsViewActivityTest {

    /**
     * Lets the start helper queue its intent on a plain host, then builds the requested screen
     * from exactly that intent, so each screen is opened as its start method describes.
     */
    private fun <T : Activity> open(type: Class<T>, start: (Activity) -> Unit): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(type, shadowOf(host).nextStartedActivity).setup().get()
    }

    /**
     * Shared by both screens, whose bars have to follow their page the same way.
     */
    private fun assertPageWithProgress(web: ScrollWebView, bar: ProgressBar, url: String) {
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        web.scrollTo(0, 500)
        // With the shadow's numbers, max is range minus extent, 3000 - 1000 = 2000, and progress
        // is the offset, so scrolling to 500 leaves the bar a quarter full.
        assertEquals(2000, bar.max)
        assertEquals(500, bar.progress)
    }

    @Test
    fun showsEntryPageWithScrollProgress() {
        val terms = open(TermsViewActivity::class.java) { TermsViewActivity.start(it, TermsParcel("privacy")) }
        // The dialog is up as soon as the screen is set up, and it is gone once the main-looper
        // clock has moved two seconds.
        assertTrue(terms.loadingDialog.isShowing)
        assertPageWithProgress(terms.binding.avtCpTvaWvView, terms.binding.avtCpTvaProgressLoader,
            "https://www.cashbutton.example/terms/privacy.html")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(terms.loadingDialog.isShowing)

        // With fromJoin set, the common screen accepts marketing, which TermsViewActivity rejects
        // in the next test.
        val join = open(CommonTermsViewActivity::class.java) {
            CommonTermsViewActivity.start(it, TermsParcel("marketing", fromJoin = true))
        }
        assertPageWithProgress(join.binding.avtCpCtvaWvTermsView, join.binding.avtCpCtvaProgressLoader,
            "https://www.cashbutton.example/terms/marketing.html")
        // The close icon finishes the screen.
        join.binding.avtCpCtvaIvClose.performClick()
        assertTrue(join.isFinishing)
    }

    @Test
    fun unknownIdShowsErrorAndCloses() {
        // TermsViewActivity looks in the default list whatever the join flag says; the common screen
        // in the list that its flag names.
        val screens = listOf(
            { open(TermsViewActivity::class.java) { TermsViewActivity.start(it, TermsParcel("marketing", true)) } },
            { open(CommonTermsViewActivity::class.java) { CommonTermsViewActivity.start(it, TermsParcel("operation", true)) } },
            { open(CommonTermsViewActivity::class.java) { CommonTermsViewActivity.start(it, TermsParcel("marketing")) } }
        )
        for (openScreen in screens) {
            val screen = openScreen()
            // Runs the queued main-thread work, which shows the error snackbar.
            shadowOf(Looper.getMainLooper()).idle()
            val text = screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!
            assertEquals("일시적인 오류가 발생했습니다. 잠시 후 다시 시도해 주세요.", text.text.toString())
            // The screen stays open while the message shows and only finishes once five seconds of
            // looper time have passed.
            assertFalse(screen.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(screen.isFinishing)
        }
    }
}
