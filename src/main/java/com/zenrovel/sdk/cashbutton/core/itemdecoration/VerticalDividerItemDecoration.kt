package com.zenrovel.sdk.cashbutton.core.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable as a divider of heightPx below each row of a vertical list. With exceptLast,
 * the last row gets none, so dividers stand only between rows.
 */
class VerticalDividerItemDecoration(
    context: Context,
    @DrawableRes drawableRes: Int,
    private val heightPx: Int,
    private val exceptLast: Boolean
) : RecyclerView.ItemDecoration() {

    private val divider = ContextCompat.getDrawable(context, drawableRes)

    private fun hasDivider(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        return !exceptLast || parent.getChildAdapterPosition(view) < state.itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent, state)) outRect.set(0, 0, 0, heightPx)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasDivider(child, parent, state)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + heightPx)
            drawable.draw(c)
        }
    }
}
