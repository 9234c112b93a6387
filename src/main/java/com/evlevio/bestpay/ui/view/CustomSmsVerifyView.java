/*
 * Provides six-cell SMS code entry. One EditText takes the input, and a TextWatcher copies its
 * trimmed text into six TextViews, hiding the underline under each filled cell and reporting the
 * code once all six are filled. A clipboard listener shows a paste view whenever the primary clip
 * changes. Tapping that view hides it again and inserts the clip text at the cursor if the text is
 * all digits. Taps on the root or on the cell row move focus to the EditText. The clipboard
 * listener is dropped on detach and added again on attach.
 */
package com.evlevio.bestpay.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSmsVerifyView extends LinearLayout {

    private EditText smsEdit;
    private Context ctx;
    /**
     * This is fixed at six, and lineViewId has the same count because cell i and underline i are
     * always handled together.
     */
    private TextView[] textViews = new TextView[6];
    private int[] lineViewId = new int[]{R.id.view_line1, R.id.view_line2,
            R.id.view_line3, R.id.view_line4,
            R.id.view_line5, R.id.view_line6};
    private OnInputSmsListener inputPayPasswordListener;
    private LinearLayout mLayout;
    private ClipboardManager clipboard;
    /**
     * matches() tests the whole string, so "12a" fails while the empty string passes.
     */
    Pattern digitsPattern = Pattern.compile("[0-9]*");
    private View rlPaste;
    private OnStickListener mOnStickListener;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    public CustomSmsVerifyView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context)
                .inflate(R.layout.ui_view_account_custom_sms_verify_view, this, true);
        ctx = context;
        smsEdit = findViewById(R.id.sms_edit);
        mLayout = findViewById(R.id.layout_input);
        rlPaste = findViewById(R.id.rlPaste);

        findViewById(R.id.custom_sms_root_view).setOnClickListener(v -> showKeyboard());
        initTextViews(context);
        initListener();
    }

    private void initTextViews(Context context) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Zero width with weight 1 splits the row evenly among the six cells.
            layoutParams.weight = 1;
            textViews[i].setLayoutParams(layoutParams);
            mLayout.addView(textViews[i]);
            textViews[i].setGravity(Gravity.CENTER);
            textViews[i].setTextColor(getResources().getColor(R.color.ui_view_C1));
            textViews[i].setTextSize(22);
        }
    }

    /**
     * 清空所有的TextView
     **/
    private void clearAll() {
        for (TextView textView : textViews) {
            textView.setText("");
        }
        for (int i = 0; i < lineViewId.length; i++) {
            findViewById(lineViewId[i]).setVisibility(VISIBLE);
        }
    }

    private void inputPasswordTextView(String trim) {
        // Each redraw starts with all cells empty and all underlines shown, so deleted characters
        // disappear as well.
        clearAll();
        for (int i = 0; i < trim.length(); i++) {
            textViews[i].setText(String.valueOf(trim.charAt(i)));
            findViewById(lineViewId[i]).setVisibility(INVISIBLE);
        }
        // The code is reported whenever the trimmed text is exactly six characters long.
        if (trim.length() == textViews.length) {
            if (inputPayPasswordListener != null) {
                inputPayPasswordListener.onCompletedPwdInputClick(trim);
            }
        }
    }

    public EditText getSmsEdit() {
        return smsEdit;
    }

    private void initListener() {
        mLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!smsEdit.hasFocus()) {
                    // Focusing the EditText makes the touched row feed input into it.
                    smsEdit.requestFocus();
                }
                // onTouch合法的就让其直接返回false响应点击事件即可
                return false;
            }
        });
        smsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming drops surrounding whitespace before the cells are filled.
                inputPasswordTextView(editable.toString().trim());
            }
        });
        clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // Any change to the system clipboard, from this app or another, shows the paste
                // view.
                rlPaste.setVisibility(VISIBLE);
                if (mOnStickListener != null) {
                    mOnStickListener.onStickViewVisible(true);
                }
            }
        };
        clipboard.addPrimaryClipChangedListener(clipListener);
        rlPaste.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides and the stick listener is told before the clip is read, so both
                // happen even when nothing is pasted.
                rlPaste.setVisibility(GONE);
                if (mOnStickListener != null) {
                    mOnStickListener.onStickViewVisible(false);
                    mOnStickListener.onStickViewClick();
                }
                ClipData primaryClip = clipboard.getPrimaryClip();
                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                    CharSequence text = primaryClip.getItemAt(0).getText();
                    // A null clip text becomes the string "null" and is rejected. Text containing
                    // any non-digit is ignored as a whole, not filtered.
                    if(isDigits(String.valueOf(text))){
                        // Inserting at the selection start keeps any text already typed.
                        int start = smsEdit.getSelectionStart();
                        smsEdit.getText().insert(start, text);
                    }
                }
            }
        });
    }


    public void clear() {
        // Clearing the EditText runs the watcher with empty text, which empties all six cells and
        // shows every underline.
        smsEdit.getText().clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed first so a listener still held from the constructor is not added twice.
        clipboard.removePrimaryClipChangedListener(clipListener);
        clipboard.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops clipboard changes from reaching this view while it is off
        // screen.
        clipboard.removePrimaryClipChangedListener(clipListener);
        super.onDetachedFromWindow();
    }


    public void setOnInputPayPasswordListener(OnInputSmsListener inputPayPasswordListener) {
        this.inputPayPasswordListener = inputPayPasswordListener;
    }


    public void showKeyboard() {
        // Focus comes first so the soft keyboard opens for smsEdit.
        smsEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(smsEdit, 0);
    }

    private boolean isDigits(String str) {
        Matcher isNum = digitsPattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }

    }


    public interface OnInputSmsListener {
        /**
         * @param editable 已输入的验证码
         * @des 完成验证码的输入
         */
        void onCompletedPwdInputClick(String editable);

    }

    public void setOnStickListener(
            OnStickListener onStickListener) {
        mOnStickListener = onStickListener;
    }

    public interface OnStickListener {
        /**
         * @des sticky view visible
         */
        void onStickViewVisible(boolean isVisible);

        /**
         * on sticky view click
         */
        void onStickViewClick();
    }

}
