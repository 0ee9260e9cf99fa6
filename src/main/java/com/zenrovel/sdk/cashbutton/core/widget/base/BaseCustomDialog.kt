package com.zenrovel.sdk.cashbutton.core.widget.base

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import androidx.annotation.StyleRes
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A dialog whose content is the view binding named by the subclass's type argument, inflated and
 * set when the dialog is made.
 */
abstract class BaseCustomDialog<VB : ViewBinding>(activity: Activity, @StyleRes themeRes: Int) : Dialog(activity, themeRes) {

    @Suppress("UNCHECKED_CAST")
    val binding: VB = ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>)
        .getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, layoutInflater) as VB

    init {
        setContentView(binding.root)
    }
}
