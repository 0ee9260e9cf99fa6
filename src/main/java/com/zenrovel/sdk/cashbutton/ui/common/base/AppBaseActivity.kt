/*
 * Base class for the library's screens. onCreate calls super first, applies the transition rule,
 * then builds the binding by reflection on the subclass's type argument and shows its root. finish
 * runs the same transition rule after super.finish, so a NONE type suppresses both the opening and
 * the closing animation.
 */
package com.zenrovel.sdk.cashbutton.ui.common.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.widget.base.inflateTypeArgumentBinding

/**
 * The base of the library's screens. It inflates the view binding named by the subclass's type
 * argument and shows it, and applies activityTransitionType when the screen opens and finishes.
 */
internal abstract class AppBaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
        private set

    /** Shown while a page loads; the screen dismisses it. */
    val loadingDialog: Dialog by lazy {
        Dialog(this).apply {
            this.setContentView(ProgressBar(context))
            // Not cancelable, so neither back nor an outside tap closes it; only an explicit
            // dismiss does.
            this.setCancelable(false)
        }
    }

    val currentActivity: Activity
        get() = this

    open val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTransition()

        binding = inflateTypeArgumentBinding(this, layoutInflater)
        setContentView(binding.root)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the animation override applies to this closing.
        applyTransition()
    }

    private fun applyTransition() {
        // Other transition types change nothing here.
        if (activityTransitionType == ActivityTransitionType.NONE) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }
}
