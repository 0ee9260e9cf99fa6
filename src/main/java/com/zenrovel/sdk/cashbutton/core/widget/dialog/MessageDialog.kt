/*
 * Builds a non-cancelable message dialog through chained setters, each returning the same instance
 * so calls can be strung from create() to show(). The subject, message and both buttons are
 * configured by the positive, negative, subject and message overloads, while the buttons stay
 * hidden until a positive or negative overload makes them visible. Button clicks reach onClick,
 * which runs the stored IDialogEvent for that button or dismisses when none was set. show and
 * dismiss check the owning activity's state first, so a dialog built for a finishing or destroyed
 * activity does nothing.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentMessageDialogBinding

/**
 * The constructor is private, so instances come only from create().
 */
class MessageDialog private constructor(private val activity: Activity) : BaseCustomDialog<AvtcbLyComponentMessageDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog), View.OnClickListener {

    companion object {
        fun create(activity: Activity): MessageDialog = MessageDialog(activity = activity)
    }

    init {
        // Copying the current attributes first keeps the theme's other window settings and
        // overrides only the size: full screen width, height fitted to the content.
        window?.let {
            with(WindowManager.LayoutParams()) {
                copyFrom(it.attributes)
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = this
            }
        }

        // Both buttons start hidden, so a dialog with no positive or negative call has no buttons
        // at all.
        binding.avtCpCmdlButtonPositive.visibility = View.GONE
        binding.avtCpCmdlButtonNegative.visibility = View.GONE

        binding.avtCpCmdlButtonPositive.setOnClickListener(this)
        binding.avtCpCmdlButtonNegative.setOnClickListener(this)
        // The dialog ignores back presses and outside touches unless cancelable(true) is called
        // later.
        setCancelable(false)
    }

    fun cancelable(cancelable: Boolean): MessageDialog {
        this.setCancelable(cancelable)
        return this
    }

    fun positive(callback: IDialogEvent? = null): MessageDialog {
        // A null callback keeps any callback stored earlier rather than clearing it.
        callback?.let { this.positiveEvent = it }
        binding.avtCpCmdlButtonPositive.visibility = View.VISIBLE
        return this
    }

    fun positive(showButton: Boolean = true, text: CharSequence? = null, callback: IDialogEvent? = null): MessageDialog {
        // A null text leaves the button's current label unchanged, and showButton = false hides
        // the button even if an earlier call showed it.
        text?.let { binding.avtCpCmdlButtonPositive.text = it }
        callback?.let { this.positiveEvent = it }
        binding.avtCpCmdlButtonPositive.visibility = if (showButton) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Unlike the other overloads, callback has no default here, so it must always be passed, even
     * as null.
     */
    fun positive(showButton: Boolean = true, textRes: Int? = null, callback: IDialogEvent?): MessageDialog {
        textRes?.let { binding.avtCpCmdlButtonPositive.setText(it) }
        callback?.let { this.positiveEvent = it }
        binding.avtCpCmdlButtonPositive.visibility = if (showButton) View.VISIBLE else View.GONE
        return this
    }

    fun negative(callback: IDialogEvent? = null): MessageDialog {
        callback?.let { this.negativeEvent = it }
        binding.avtCpCmdlButtonNegative.visibility = View.VISIBLE
        return this
    }

    fun negative(showButton: Boolean = true, text: CharSequence? = null, callback: IDialogEvent? = null): MessageDialog {
        text?.let { binding.avtCpCmdlButtonNegative.text = it }
        callback?.let { this.negativeEvent = it }
        binding.avtCpCmdlButtonNegative.visibility = if (showButton) View.VISIBLE else View.GONE
        return this
    }

    fun negative(showButton: Boolean = true, textRes: Int? = null, callback: IDialogEvent? = null): MessageDialog {
        textRes?.let { binding.avtCpCmdlButtonNegative.setText(it) }
        callback?.let { this.negativeEvent = it }
        binding.avtCpCmdlButtonNegative.visibility = if (showButton) View.VISIBLE else View.GONE
        return this
    }

    fun subject(subject: CharSequence): MessageDialog {
        binding.avtCpCmdlTvSubject.text = subject
        binding.avtCpCmdlTvSubject.visibility = View.VISIBLE
        return this
    }

    fun subject(subject: Int): MessageDialog {
        binding.avtCpCmdlTvSubject.setText(subject)
        binding.avtCpCmdlTvSubject.visibility = View.VISIBLE
        return this
    }

    fun message(message: CharSequence): MessageDialog {
        binding.avtCpCmdlTvMessage.text = message
        binding.avtCpCmdlTvMessage.visibility = View.VISIBLE
        return this
    }

    fun message(@StringRes textRes: Int): MessageDialog {
        binding.avtCpCmdlTvMessage.setText(textRes)
        binding.avtCpCmdlTvMessage.visibility = View.VISIBLE
        return this
    }

    /**
     * While null, a click on that button only dismisses the dialog.
     */
    private var positiveEvent: IDialogEvent? = null
    private var negativeEvent: IDialogEvent? = null

    /**
     * When a callback is set, the dialog is not dismissed automatically, so the callback must call
     * dismiss() on the DialogInterface it receives. For example, positive(callback = c) followed
     * by a tap runs c.onCallback(this) and leaves the dialog open.
     */
    override fun onClick(v: View?) {
        v?.let {
            if (it.id == R.id.avt_cp_cmdl_button_positive) {
                if (positiveEvent == null) {
                    dismiss()
                } else {
                    positiveEvent?.onCallback(this)
                }
            }
            if (it.id == R.id.avt_cp_cmdl_button_negative) {
                if (negativeEvent == null) {
                    dismiss()
                } else {
                    negativeEvent?.onCallback(this)
                }
            }
        }
    }

    override fun show() {
        // On a finishing activity the call returns silently and the dialog never appears.
        if (!activity.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        // A finishing activity still holds the window, so only a destroyed one skips dismissal.
        if (!activity.isDestroyed) {
            super.dismiss()
        }
    }

    override fun setTitle(title: CharSequence?) {
        // Both setTitle overloads throw, so a heading must be set with subject() instead.
        throw Exception("deprecated")
    }

    override fun setTitle(@StringRes textRes: Int) {
        throw Exception("deprecated")
    }

    /**
     * The dialog is handed back as a DialogInterface so the callback can close it.
     */
    interface IDialogEvent {
        fun onCallback(dialog: DialogInterface)
    }

}
