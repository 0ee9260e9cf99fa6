/*
 * Shows a full-screen, dimmed popup with a guide image that asks the user to open the system
 * notification settings. Each show() call binds the image and click listeners just before the
 * dialog appears. The close button dismisses the dialog and then reports DISMISS to the
 * IPopupAction passed in at construction. The settings button opens the system settings screen
 * through NotifyHelper and reports LANDING without dismissing, leaving any closing to the
 * receiver.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import android.view.WindowManager

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupNotificationSettingDialogBinding

class NotificationSettingPopupDialog(
    private val activity: Activity,
    private val popupAction: IPopupAction,
) : BaseCustomDialog<AvtcbLyComponentPopupNotificationSettingDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup), View.OnClickListener {

    enum class PopupActionType {
        DISMISS, LANDING
    }

    interface IPopupAction {
        fun onAction(dialog: NotificationSettingPopupDialog, actionType: PopupActionType)
    }

    companion object {
        const val NAME = "AttendanceMissionPopupDialog"
    }

    /**
     * The window fills the screen, dims what lies behind it to 0.8, and uses the dialog animation
     * style. setCancelable(false) means only the close button ends it.
     */
    init {
        window?.let {
            with(WindowManager.LayoutParams()) {
                copyFrom(it.attributes)
                dimAmount = 0.8f
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.Zenrovel_Animation_Dialog
                it.attributes = this
            }
        }
        setCancelable(false)
    }

    override fun show() {
        // Binding happens on every show, so a dialog shown again gets the same image and listeners
        // set once more.
        onPreDialogShow()
        super.show()
    }

    private fun onPreDialogShow() {
        binding.avtCpCpnsIvPopupNoticeContent.setImageResource(R.drawable.avtcb_ir_cash_box_guide2)

        binding.avtCpCpnsTvPopupClose.setOnClickListener(this)
        binding.avtCpCpnsTvPopupLaunchSetting.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.avt_cp_cpns_tv_popup_close -> {
                    // The dialog is dismissed before the callback runs, so the receiver sees it
                    // already closing.
                    this.dismiss()
                    this.popupAction.onAction(this, PopupActionType.DISMISS)
                }
                R.id.avt_cp_cpns_tv_popup_launch_setting -> {
                    // This branch does not dismiss the dialog, so it stays open behind the
                    // settings screen unless the LANDING handler closes it.
                    NotifyHelper.startSystemSettingDetail(activity)
                    this.popupAction.onAction(this, PopupActionType.LANDING)
                }
            }
        }
    }

}
