/*
 * Shows the library's two dialogs on a real activity and taps their buttons through the bindings.
 * It checks the texts, the callbacks and when each dialog closes.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog.PopupActionType
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Built per test, with ZenrovelSDK.init run before any dialog is made.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { ZenrovelSDK.init(it, "test-app") }

    @Test
    fun messageDialogShowsTextsAndButtonsAndDismissesWithoutCallback() {
        // Captures the DialogInterface the positive callback receives, compared by identity below.
        var positiveDialog: DialogInterface? = null
        val dialog = MessageDialog.create(activity)
            .subject("알림")
            .message("저장되었습니다.")
            .positive(object : MessageDialog.IDialogEvent {
                override fun onCallback(dialog: DialogInterface) {
                    positiveDialog = dialog
                }
            })
            .negative()
        dialog.show()
        with(dialog.binding) {
            assertEquals("알림", avtCpCmdlTvSubject.text.toString())
            assertEquals("저장되었습니다.", avtCpCmdlTvMessage.text.toString())
            // negative() was given no callback, yet the button shows, and tapping it only
            // dismisses.
            assertEquals(View.VISIBLE, avtCpCmdlButtonNegative.visibility)
            avtCpCmdlButtonPositive.performClick()
            // The positive callback receives the dialog itself, and the dialog stays open after
            // it.
            assertSame(dialog, positiveDialog)
            assertTrue(dialog.isShowing)
            avtCpCmdlButtonNegative.performClick()
        }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun notificationPopupOpensSystemSettingsAndCloses() {
        val actions = mutableListOf<PopupActionType>()
        val popup = NotificationSettingPopupDialog(activity, object : NotificationSettingPopupDialog.IPopupAction {
            override fun onAction(dialog: NotificationSettingPopupDialog, actionType: PopupActionType) {
                actions += actionType
            }
        })
        popup.show()

        // The launch action starts the system notification settings for this app's package without
        // closing the popup.
        popup.binding.avtCpCpnsTvPopupLaunchSetting.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals(activity.packageName, started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertTrue(popup.isShowing)

        // Close dismisses the popup.
        popup.binding.avtCpCpnsTvPopupClose.performClick()
        assertFalse(popup.isShowing)
        // Each tap reaches onAction in order: landing first, then dismiss.
        assertEquals(listOf(PopupActionType.LANDING, PopupActionType.DISMISS), actions)
    }
}
