/*
 * Tints an ImageView with a color; null clears the tint.
 */
package io.channel.plugin.android.extension

import android.graphics.PorterDuff
import android.widget.ImageView

internal fun <IV : ImageView> IV.setTint(color: Int?) {
    if (color == null) {
        this.colorFilter = null
    } else {
        // SRC_IN keeps the image's alpha but replaces its colors.
        this.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
