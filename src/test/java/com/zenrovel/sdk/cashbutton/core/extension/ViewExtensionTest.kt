/*
 * Checks how the visibility helpers map to View states, and the 500 ms click debounce. Time is
 * driven by hand on the paused main looper.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.os.Looper.getMainLooper
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtensionTest {
    @Test
    fun visibilityHelpersAndDebouncedClick() {
        val view = View(RuntimeEnvironment.getApplication())
        // false gives GONE for toVisible but INVISIBLE for toInVisible, while toInVisible(true)
        // gives VISIBLE.
        view.toVisible(false)
        assertEquals(View.GONE, view.visibility)
        view.toInVisible(false)
        assertEquals(View.INVISIBLE, view.visibility)
        view.toInVisible(true)
        assertEquals(View.VISIBLE, view.visibility)
        view.setGone()
        assertEquals(View.GONE, view.visibility)
        view.setVisible()
        assertEquals(View.VISIBLE, view.visibility)

        var clicks = 0
        view.setOnClickWithDebounce { clicks++ }
        val looper = shadowOf(getMainLooper())
        // The clock is moved a second ahead before the first click is made.
        looper.idleFor(Duration.ofSeconds(1))
        view.performClick()
        view.performClick()
        looper.idleFor(Duration.ofMillis(499))
        // Two clicks at the same instant count once. 499 ms after the accepted click this one is
        // still dropped, and one ms later a click counts. So the window runs from the accepted
        // click, and a dropped click doesn't extend it.
        view.performClick()
        assertEquals(1, clicks)
        looper.idleFor(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
    }
}
