/*
 * Builds each dialog's content from the subclass's view binding type: the binding is inflated by
 * reflection while the Dialog is being constructed, and its root then becomes the content view.
 */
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

    /**
     * The subclass must extend this class directly with a concrete binding type, as in X :
     * BaseCustomDialog<AvtcbLyComponentMessageDialogBinding>, or the casts in
     * inflateTypeArgumentBinding throw. Property initialisers and init blocks run in declaration
     * order, so this is set before the init block below reads it.
     */
    val binding: VB = inflateTypeArgumentBinding(this, layoutInflater)

    init {
        setContentView(binding.root)
    }
}

/**
 * Inflates the view binding named by the type argument of owner's superclass, as the library's
 * dialogs and screens declare theirs.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateTypeArgumentBinding(owner: Any, inflater: LayoutInflater): VB =
    ((owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>)
        .getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, inflater) as VB
