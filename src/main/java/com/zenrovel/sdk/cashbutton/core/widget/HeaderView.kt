package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toPX

/**
 * The screens' top bar: a back button at the start. The screen says what back does through
 * actionBack.
 */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val backView = ImageView(context).apply {
        this.setImageResource(R.drawable.abc_ic_ab_back_material)
        this.contentDescription = context.getString(R.string.zenrovel_string_back)
        val padding = 16.toPX.toInt()
        this.setPadding(padding, 0, padding, 0)
    }

    init {
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
    }

    fun actionBack(action: () -> Unit) {
        backView.setOnClickListener { action() }
    }
}
