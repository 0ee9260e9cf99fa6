/*
 * Applies the stored point theme. It replaces the default currency word in text with the theme
 * name, and builds tinted, scaled icons with three layers from the theme's fill, stroke and mark
 * drawables. Resource IDs and the name are read from PrefRepository once, when the object
 * initializes. getNewDrawable gets or builds a LayerDrawable for the icon type and multiplier,
 * recolors its layers in place, and returns a mutated drawable made from its constant state.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import kotlin.math.roundToInt

object PointThemeHelper {
    enum class IconType {
        STROKE, FILL
    }

    private val fillIconResId: Int = PrefRepository.PointTheme.fillIconResId
    private val strokeIconResId: Int = PrefRepository.PointTheme.strokeIconResId
    private val markIconResId: Int = PrefRepository.PointTheme.markIconResId

    private var name: String = PrefRepository.PointTheme.name
    /**
     * When the theme name is "캐시", text is returned unchanged; otherwise every occurrence is
     * replaced, even inside longer words, so with name "포인트", "캐시버튼" becomes "포인트버튼".
     */
    fun replaceName(text: String): String {
        return when ("캐시" != name) {
            true -> text.replace("캐시", name)
            else -> text
        }
    }
    /**
     * Same rule as replaceName, but the negative lookahead skips matches followed by 버튼, 박스 or 모아.
     */
    fun replaceServerText(text: String): String {
        return when ("캐시" != name) {
            // the names 캐시버튼, 캐시박스 and 캐시모아 stay
            true -> "캐시(?!버튼|박스|모아)".toRegex().replace(text, name)
            else -> text
        }
    }

    /**
     * Keyed by the exact float multiplier, so 1.0f and 1.5f get separate entries; nothing here
     * removes entries.
     */
    private val strokeIconDrawableSizeMap = HashMap<Float, LayerDrawable>()
    private val fillIconDrawableSizeMap = HashMap<Float, LayerDrawable>()

    fun getNewDrawable(
        context: Context,
        type: IconType,
        selectedColor: Int,
        defaultColor: Int,
        iconMultiplier: Float = 1.0f,
    ): Drawable? {
        val layerDrawable = this.getScaleLayerDrawable(
            context = context,
            iconType = type,
            iconMultiplier = iconMultiplier,
        )
        // The cached layer is recolored on every call, so the caller gets a new instance from
        // constantState, and mutate keeps later changes on it off the shared state.
        return layerDrawable?.let {
            this.setColorFilter(
                it,
                iconType = type,
                selectedColor = selectedColor,
                defaultColor = defaultColor
            ).constantState?.newDrawable()?.mutate()
        }
    }

    /**
     * Layer indexes follow the list order in getOrNewDrawable: 0 fill, 1 stroke, 2 mark. STROKE
     * tints fill default and the rest selected; FILL tints fill selected, stroke transparent and
     * mark default.
     */
    private fun setColorFilter(layer: LayerDrawable, iconType: IconType, selectedColor: Int, defaultColor: Int): LayerDrawable {
        when (iconType) {
            IconType.STROKE -> {
                layer.getDrawable(0).setColorFilter(defaultColor)
                layer.getDrawable(1).setColorFilter(selectedColor)
                layer.getDrawable(2).setColorFilter(selectedColor)
            }
            IconType.FILL -> {
                layer.getDrawable(0).setColorFilter(selectedColor)
                layer.getDrawable(1).setColorFilter(Color.parseColor("#00000000"))
                layer.getDrawable(2).setColorFilter(defaultColor)
            }
        }
        return layer
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its color, so the icon shape stays and only the
     * tint changes.
     */
    private fun Drawable.setColorFilter(color: Int): Drawable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            this.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        return this
    }

    private fun getScaleLayerDrawable(context: Context, iconType: IconType, iconMultiplier: Float): LayerDrawable? {
        return when (iconType) {
            IconType.STROKE -> getOrNewDrawable(strokeIconDrawableSizeMap, context, iconMultiplier)
            IconType.FILL -> getOrNewDrawable(fillIconDrawableSizeMap, context, iconMultiplier)
        }
    }

    private fun getOrNewDrawable(map: HashMap<Float, LayerDrawable>, context: Context, iconMultiplier: Float): LayerDrawable? {
        // Builds and caches a new drawable only when no entry exists for this multiplier.
        return map[iconMultiplier] ?: LayerDrawable(
            listOf(fillIconResId, strokeIconResId, markIconResId)
                .map { makeScaleDrawable(context, it, iconMultiplier) }
                .toTypedArray()
        ).also { map[iconMultiplier] = it }
    }

    private fun makeScaleDrawable(context: Context, drawableResId: Int, ratio: Float): Drawable? {
        return ContextCompat.getDrawable(context, drawableResId)?.let { drawable ->
            this.makeScaleDrawable(context, drawable, ratio)
        }
    }

    private fun makeScaleDrawable(context: Context, drawable: Drawable, ratio: Float): Drawable {
        // Other drawables, such as vectors, are drawn onto a bitmap at their intrinsic size, so
        // that width and height must be positive for createBitmap.
        val bitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).let {
                drawable.setBounds(0, 0, it.width, it.height)
                drawable.draw(it)
            }
            bitmap
        }
        // Sizes are rounded after scaling, so a 24 by 24 icon at ratio 1.5 becomes 36 by 36; true
        // turns on filtering.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            (drawable.intrinsicWidth * ratio).roundToInt(),
            (drawable.intrinsicHeight * ratio).roundToInt(),
            true
        )
        // Passing resources lets the new drawable take its density from the context.
        return BitmapDrawable(context.resources, scaledBitmap)
    }
}
