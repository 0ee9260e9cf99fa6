/*
 * Draws a hue-by-brightness field with a ring marking the current colour. One mapping, colorAt,
 * both paints the cached bitmap and turns a touch into a colour. The current colour lives in hsv,
 * which setColor and touches update. onDraw places the ring by inverting colorAt's mapping.
 */
package korea.wake.koreapas.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import korea.wake.koreapas.util.Utils;

/**
 * The colour field above ColorPickerDialog's swatches: hue runs across, the upper half goes from
 * white to the full colour and the lower half from the full colour to black. A touch picks the
 * colour under the finger and writes it as "#RRGGBB" into ColorPickerDialog.etTextInput.
 */
public class ColorPicker extends View {

    /**
     * Hue, saturation, value; it starts as white, which puts the ring at the top left corner.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap field;

    public ColorPicker(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(Utils.convertDpToPixels(2, context));
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    /** The colour at a point of the field, as the touch and the drawing see it. */
    private int colorAt(float x, float y) {
        float[] point = new float[3];
        float half = getHeight() / 2f;
        // Hue spreads across the width and is clamped at the edges: x = 180 on a 360px field gives
        // 0.5 × 359.9 = 179.95 degrees.
        point[0] = Math.max(0f, Math.min(x / getWidth(), 1f)) * 359.9f;
        // In the upper half, saturation climbs from 0 at the top to 1 at the middle, with full
        // value. In the lower half, saturation stays full and value falls from 1 at the middle to
        // 0 at the bottom.
        point[1] = y < half ? Math.max(0f, y / half) : 1f;
        point[2] = y < half ? 1f : 1f - Math.min((y - half) / half, 1f);
        return Color.HSVToColor(point);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The swatch rows and the hex field below take about 160dp; the dialog's buttons as much.
        int room = Utils.getScreenHeight(getContext()) - Utils.convertDpToPixels(320, getContext());
        // At least 80dp tall, otherwise two thirds of the width unless that exceeds the room left.
        // With a 900px width, a 2000px screen and 320dp coming to 960px, room is 1040 and the
        // height is 600.
        int height = Math.max(Utils.convertDpToPixels(80, getContext()), Math.min(width * 2 / 3, room));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Rebuilt pixel by pixel on each size change, with one colorAt call per pixel, so
            // onDraw only copies the bitmap.
            field = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    field.setPixel(x, y, colorAt(x, y));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field != null) {
            canvas.drawBitmap(field, 0, 0, null);
        }
        float half = getHeight() / 2f;
        float x = hsv[0] / 360f * getWidth();
        // Inverts colorAt: saturation below 1 means the upper half, so y is saturation times half;
        // otherwise y sits below the middle by however far value has fallen from 1.
        float y = hsv[1] < 1f ? hsv[1] * half : half + (1f - hsv[2]) * half;
        // A dark ring on bright colours and a light ring on dark ones keep the marker visible.
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, Utils.convertDpToPixels(8, getContext()), markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Down, move and up all pick a colour, so the ring follows a drag, and returning
                // true keeps the gesture's later events coming.
                int color = colorAt(event.getX(), event.getY());
                setColor(color);
                // The mask drops alpha: opaque red, 0xFFFF0000, is written as #FF0000.
                ColorPickerDialog.etTextInput.setText(String.format("#%06X", 0xFFFFFF & color));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
