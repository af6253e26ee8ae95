/*
 * Compound view that inflates its own layout into itself and takes the inner EditText and clear
 * image out of it. Text, errors and the two XML attributes are forwarded to the EditText. A text
 * watcher keeps the clear button's visibility in step with the content, and hideClearButton
 * switches that off for the rest of the view's life.
 */
package cn.calvito.theme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mnclighting.smart.R;

/**
 * Input field with a clear button that shows while the field holds text. The layout's
 * android:hint and android:inputType go to the inner EditText.
 */
public class LeEditText extends LinearLayout {
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};
    private EditText input;
    private ImageView clearButton;
    private boolean clearHidden;

    public LeEditText(Context context) {
        this(context, null);
    }

    public LeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.le_edit_text, this, true);
        input = (EditText) findViewById(R.id.le_edit_input);
        clearButton = (ImageView) findViewById(R.id.le_edit_clear);
        // The indexes read below are positions in ATTRS: 0 is the hint and 1 is the inputType.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        input.setHint(a.getText(0));
        // inputType is applied only when the layout sets it, so otherwise the EditText keeps its
        // own default.
        if (a.hasValue(1)) {
            input.setInputType(a.getInt(1, 0));
        }
        a.recycle();
        // Hidden at the start because the watcher only runs on a change; an empty field would
        // otherwise show the button.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with length 0, which hides the button again.
                input.setText("");
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // clearHidden wins over the text, so after hideClearButton the button stays gone
                // whatever is typed.
                clearButton.setVisibility(clearHidden || s.length() == 0 ? GONE : VISIBLE);
            }
        });
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(CharSequence text) {
        input.setText(text);
    }

    public void setError(CharSequence error) {
        input.setError(error);
    }

    public void hideClearButton() {
        clearHidden = true;
        clearButton.setVisibility(GONE);
    }
}
