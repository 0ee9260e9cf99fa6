/*
 * Builds an alert dialog for choosing a color: a ColorPicker view sits above two rows of nine
 * preset swatches and a hex text field, stacked in a RelativeLayout by view ids. The swatches and
 * the text field both move the picker. The OK button, though, reads only the field's text: it
 * checks it, expands a three-digit code to six digits and hands the color to the
 * OnColorSelectedListener. The neutral button sends a dark-mode code through that same listener,
 * chosen from the mode stored in shared preferences. All three buttons share one click listener,
 * which the keyboard's search action also calls directly.
 */
package korea.wake.koreapas.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import korea.wake.koreapas.R;
import korea.wake.koreapas.util.Utils;

public class ColorPickerDialog extends AlertDialog {

    /**
     * Static, so each new dialog replaces it; the shared click listener and the text watcher reach
     * the field through this reference.
     */
    public static EditText etTextInput;
    Context mContext;
    /**
     * Kept so the editor-action handler, an inner class where this means the handler, can pass the
     * dialog to onClickListener and dismiss it.
     */
    DialogInterface di = this;
    private final OnColorSelectedListener onColorSelectedListener;
    private ColorPicker colorPickerView;
    /**
     * Picks its action from the button pressed; the positive case takes its color only from
     * etTextInput, so the picker's position at OK time plays no part.
     */
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Accepts three or six hex digits with an optional '#'; the text is lowercased
                // first because the classes are lowercase only, so 'ABC' and '#A1B2C3' both match.
                Pattern patternColorCodeCheck = Pattern.compile("^#?([a-f0-9]{6}|[a-f0-9]{3})$");
                Matcher matcherColorCheck = patternColorCodeCheck.matcher(etTextInput.getText().toString().toLowerCase());
                boolean isMatched = matcherColorCheck.find();

                if (isMatched) {

                    String colorInput = etTextInput.getText().toString();
                    // For matching text, fewer than five characters means the short form: '#abc'
                    // has 4 and 'abc' has 3, while any six-digit entry has at least 6.
                    if (etTextInput.getText().length() < 5) {

                        String colorInputFull = "";
                        String colorInputTemp = colorInput.replaceAll("#", "");
                        // Each digit is doubled: '#FA0' splits into 'F', 'A', '0' and becomes
                        // 'FFAA00'. An empty element from the split, if one appears, adds nothing.
                        String[] colorDigits = colorInputTemp.split("");

                        for (int i = 0; i < colorDigits.length; i++) {

                            for (int j = 0; j < 2; j++) {
                                colorInputFull += colorDigits[i];
                            }

                        }

                        colorInput = "#" + colorInputFull;

                    }

                    // Color.parseColor needs the leading '#', which the pattern allows to be omitted
                    if (!colorInput.startsWith("#")) {
                        colorInput = "#" + colorInput;
                    }

                    int resultColor = Color.parseColor(colorInput);

                    // Pure white is replaced with light gray #e6e6e6; the short form 'fff' expands
                    // to '#ffffff', so it is replaced too.
                    if (colorInput.toLowerCase().equals("#ffffff")) {
                        int grayColor = Color.parseColor("#e6e6e6");
                        onColorSelectedListener.onColorSelected(grayColor);
                    } else {
                        onColorSelectedListener.onColorSelected(resultColor);
                    }
                } else {
                    Toast.makeText(getContext(), "색상 코드를 확인해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;

            // Sends a mode code through the color callback. parseColor returns opaque colors,
            // whose 0xFF alpha byte makes them negative ints, so the positive codes 9001 and 9002
            // can't equal a color from the OK path.
            case DialogInterface.BUTTON_NEUTRAL:

                if(mContext.getSharedPreferences("koreapasApp", Context.MODE_PRIVATE).getBoolean("darkmode", false)) {
                    onColorSelectedListener.onColorSelected(Utils.DARK_MODE_OFF_CODE);
                }

                else {
                    onColorSelectedListener.onColorSelected(Utils.DARK_MODE_ON_CODE);
                }

            // The neutral case has no break and falls into this empty default, which changes
            // nothing.
            default:
                break;
            }
        }
    };

    /**
     * initialColor only positions the picker; the text field is filled from preferences instead.
     */
    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener onColorSelectedListener) {
        super(context);
        LinearLayout.LayoutParams params;
        mContext = context;

        this.onColorSelectedListener = onColorSelectedListener;

        etTextInput = new EditText(context);

        String[] defaultColors = {
                "#e55356","#B71C1C","#660000",
                "#f075b0","#e0a2ef","#ff9191",
                "#fd9a3d","#fdbb1e","#e3c09a",
                "#5dc9bc","#00c73c","#00695C",
                "#91d5ff","#25cdd0","#2a7298",
                "#01579B","#424242","#333645"
        };

        // The children are placed with BELOW rules that read neighbours' ids when each rule is
        // built, so ids 1001 to 1004 are set before the rules that use them.
        RelativeLayout layout = new RelativeLayout(context);

        RelativeLayout.LayoutParams paramLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        colorPickerView = new ColorPicker(context);
        colorPickerView.setColor(initialColor);
        colorPickerView.setId(1001);

        LinearLayout row1 = new LinearLayout(context);
        row1.setId(1002);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams paramsRow1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Utils.convertDpToPixels(40,context)
        );
        paramsRow1.addRule(RelativeLayout.BELOW, colorPickerView.getId());
        paramsRow1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsRow1.setMargins(Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(12, context),
                Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(4, context)
                );
        row1.setLayoutParams(paramsRow1);

        LinearLayout row2 = new LinearLayout(context);
        row2.setId(1003);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams paramsRow2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Utils.convertDpToPixels(40,context)
        );
        paramsRow2.addRule(RelativeLayout.BELOW, row1.getId());
        paramsRow2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsRow2.setMargins(Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(6, context),
                Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(4, context)
        );
        row2.setLayoutParams(paramsRow2);


        LinearLayout etLayout = new LinearLayout(context);
        etLayout.setId(1004);
        etLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams paramsRow3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Utils.convertDpToPixels(40,context)
        );
        paramsRow3.addRule(RelativeLayout.BELOW, row2.getId());
        paramsRow3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsRow3.setMargins(Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(6, context),
                Utils.convertDpToPixels(4, context), Utils.convertDpToPixels(4, context)
        );
        etLayout.setLayoutParams(paramsRow3);

        // DARK MODE CHECK

        if (context.getSharedPreferences(context.getString(R.string.shared_code), Context.MODE_PRIVATE).getBoolean("darkmode", false)) {
            // Dark mode fills the field from 'status_bar_color_save' and falls back to
            // default_theme_color.
            String savedColor = mContext.getSharedPreferences(context.getString(R.string.shared_code), Context.MODE_PRIVATE).getString("status_bar_color_save", mContext.getString(R.string.default_theme_color));
            etTextInput.setText(savedColor);
        }

        else {
            // Light mode reads 'status_bar_color' instead. The text watcher is attached only
            // later, so neither prefill moves the picker.
            String savedColor = mContext.getSharedPreferences(context.getString(R.string.shared_code), Context.MODE_PRIVATE).getString("status_bar_color", mContext.getString(R.string.default_theme_color));
            etTextInput.setText(savedColor);
        }

        params = new LinearLayout.LayoutParams(
                Utils.convertDpToPixels(200, context),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.CENTER_HORIZONTAL;
        etTextInput.setLayoutParams(params);
        etLayout.addView(etTextInput);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the full six-digit form updates the picker while typing; a three-digit
                // entry takes effect only when OK expands it.
                Pattern patternColorCodeCheck = Pattern.compile("^#?([a-f0-9]{6})$");
                Matcher matcherColorCheck = patternColorCodeCheck.matcher(etTextInput.getText().toString().toLowerCase());
                boolean isMatched = matcherColorCheck.find();

                if (isMatched) {
                    String colorText = etTextInput.getText().toString();
                    int colorInput = Color.parseColor(colorText.startsWith("#") ? colorText : "#" + colorText);

                    colorPickerView.setColor(colorInput);
                    colorPickerView.refreshDrawableState();
                    colorPickerView.invalidate();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etTextInput.addTextChangedListener(textWatcher);

        // The 18 presets split evenly: indices 0 to 8 fill row1 and 9 to 17 fill row2.
        for(int i = 0; i < 9; i++) {
            Button btn = new Button(context);

            btn.setBackgroundColor(Color.parseColor(defaultColors[i]));

            LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixels(32,context), Utils.convertDpToPixels(32,context)
            );

            btn.setLayoutParams(paramsBtn);

            row1.addView(btn);

            // Copied into an effectively final local so the click listener can capture it, since
            // the loop counter keeps changing.
            int colorIndex = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorPickerView.setColor(Color.parseColor(defaultColors[colorIndex]));
                    colorPickerView.refreshDrawableState();
                    colorPickerView.invalidate();
                    // Setting the text fires the text watcher, which matches this six-digit code
                    // after lowercasing and sets the picker again.
                    etTextInput.setText(defaultColors[colorIndex].toUpperCase());
                }
            });

        }

        for(int j = 9; j < 18; j++) {
            Button btn = new Button(context);

            btn.setBackgroundColor(Color.parseColor(defaultColors[j]));

            LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixels(32,context), Utils.convertDpToPixels(32,context)
            );

            btn.setLayoutParams(paramsBtn);

            row2.addView(btn);

            int colorIndex = j;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorPickerView.setColor(Color.parseColor(defaultColors[colorIndex]));
                    colorPickerView.refreshDrawableState();
                    colorPickerView.invalidate();
                    etTextInput.setText(defaultColors[colorIndex].toUpperCase());
                }
            });
        }

        // The label names the action the button takes, the reverse of the stored mode, which
        // matches the code the listener sends.
        if (context.getSharedPreferences("koreapasApp", Context.MODE_PRIVATE).getBoolean("darkmode", false)) {
            setButton(DialogInterface.BUTTON_NEUTRAL, "다크모드 끄기", onClickListener);
        }

        else {
            setButton(DialogInterface.BUTTON_NEUTRAL, "다크모드 켜기", onClickListener);
        }


        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), onClickListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), onClickListener);

        // The keyboard's search action acts as OK. Calling the listener directly bypasses the
        // dialog's own button handling, so the handler dismisses the dialog itself.
        etTextInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etTextInput.setSingleLine();
        etTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClickListener.onClick(di, BUTTON_POSITIVE);
                    if (di != null) {
                        di.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // Only the picker gets explicit MATCH_PARENT params here; the rows and the text layout
        // already carry their RelativeLayout params.
        layout.addView(colorPickerView, paramLayout);
        layout.addView(row1);
        layout.addView(row2);
        layout.addView(etLayout);

        setView(layout);
    }

    /**
     * Receives either an opaque color int from OK or one of the Utils dark-mode codes from the
     * neutral button.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

}
