/*
 * Drives ColorPickerDialog on a plain activity, collecting every colour it reports into reported.
 * Dialogs are shown and their buttons clicked, and the main looper is drained after each step so
 * that posted work runs. The tests read and fill the text field through the static
 * ColorPickerDialog.etTextInput, which always belongs to the dialog shown last. The cases cover
 * typed codes, the dark-mode preferences and the neutral button, and touches on the picker and its
 * swatches.
 */
package korea.wake.koreapas.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import korea.wake.koreapas.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own activity and an empty
     * reported list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> reported = new ArrayList<>();

    private ColorPickerDialog show() {
        // Starts from blue; reported::add receives each colour the dialog reports.
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.BLUE, reported::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Idling afterwards lets the button's handler and any dismissal run before the checks.
     */
    private void click(ColorPickerDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okAndSearchKeyReportCodesAndRejectBadOnes() {
        // Each input gets a fresh dialog, and its OK press is the only thing that can report.
        for (String input : new String[] {"#abc", "123456", "FFF", "#12345g"}) {
            ColorPickerDialog dialog = show();
            ColorPickerDialog.etTextInput.setText(input);
            click(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        // The last input, #12345g, is rejected with the code-check toast.
        assertEquals("색상 코드를 확인해주세요", ShadowToast.getTextOfLatestToast());
        ColorPickerDialog dialog = show();
        ColorPickerDialog.etTextInput.setText("#00c73c");
        // The search action on the keyboard confirms just as OK does, and closes the dialog.
        ColorPickerDialog.etTextInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Reports follow the order of input: #abc expands to 0xffaabbcc, 123456 without a hash
        // gives 0xff123456, FFF is reported as 0xffe6e6e6, #12345g adds nothing, and the search
        // key adds 0xff00c73c.
        assertEquals(List.of(0xffaabbcc, 0xff123456, 0xffe6e6e6, 0xff00c73c), reported);
    }

    @Test
    public void fieldAndNeutralButtonFollowDarkMode() {
        ColorPickerDialog dialog = show();
        // With no saved preferences the field opens at #333645.
        assertEquals("#333645", ColorPickerDialog.etTextInput.getText().toString());

        SharedPreferences prefs = activity.getSharedPreferences("koreapasApp", 0);
        // With darkmode unset the field shows status_bar_color; once darkmode is true it shows
        // status_bar_color_save.
        prefs.edit().putString("status_bar_color", "#111111").putString("status_bar_color_save", "#222222").commit();
        dialog = show();
        assertEquals("#111111", ColorPickerDialog.etTextInput.getText().toString());
        assertEquals("다크모드 켜기", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The neutral button reports a dark-mode code to the listener, not a colour.
        click(dialog, DialogInterface.BUTTON_NEUTRAL);

        prefs.edit().putBoolean("darkmode", true).commit();
        dialog = show();
        assertEquals("#222222", ColorPickerDialog.etTextInput.getText().toString());
        assertEquals("다크모드 끄기", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);

        // Turning on from light mode and off from dark mode reports the ON code and then the OFF
        // code.
        assertEquals(List.of(Utils.DARK_MODE_ON_CODE, Utils.DARK_MODE_OFF_CODE), reported);
    }

    @Test
    public void touchAndSwatchFillTheField() {
        ColorPickerDialog dialog = show();
        // The picker is found by id 1001 inside the dialog.
        ColorPicker picker = dialog.findViewById(1001);
        // Left edge, middle height: full red.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, picker.getHeight() / 2f, 0));
        // The field shows the touched colour as upper-case hex with a hash.
        assertEquals("#FF0000", ColorPickerDialog.etTextInput.getText().toString());
        assertEquals(Color.RED, picker.getColor());

        ((ViewGroup) dialog.findViewById(1003)).getChildAt(0).performClick();
        assertEquals("#5DC9BC", ColorPickerDialog.etTextInput.getText().toString());
        // The mask drops the alpha byte, so only the RGB value is compared.
        assertEquals(0x5dc9bc, picker.getColor() & 0xffffff);
    }
}
