/*
 * Shows a typed code one character per cell, using a single EditText only as the input source.
 * initWidget builds the cells for a given length and wires up the EditText. The TextWatcher moves
 * typed text into the builder and empties the EditText at once, so the builder, not the EditText,
 * holds the code. setTextValue and delTextValue redraw every cell from the builder, and the
 * completion listener fires when a redraw finds the code at full length. initWidget must run
 * before any input, because the cell lists and mLength start empty.
 */
package com.evlevio.bestpay.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AuthCodeEditeText extends LinearLayout {

    private int mLength;    //验证码长度
    private LinearLayout mLlAuthCode;
    private EditText mEditText;
    LayoutInflater inflater;
    private LinearLayout.LayoutParams mLllayoutParams;
    private RelativeLayout.LayoutParams mRllayoutParamsImg;
    private RelativeLayout.LayoutParams mRllayoutParamsTv;
    public AuthCodeEditCompleListener mListener;
    /**
     * For cell i, textViews holds its character view and imageViews its placeholder image, both
     * indexed 0 to mLength-1.
     */
    List<ImageView> imageViews = new ArrayList<>();//存放控件，用来设置可见不可见
    List<TextView> textViews = new ArrayList<>();
    View contentView;
    /**
     * Appends stop once it reaches mLength characters.
     */
    StringBuilder builder;//记录控件的值

    public AuthCodeEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        builder = new StringBuilder();
    }


    public void initWidget(int length) {

        mLength = length;
        // Removing the old views and clearing both lists lets initWidget run again with a new
        // length without stale cells; the builder is not reset here.
        removeAllViews();
        textViews.clear();
        imageViews.clear();

        contentView = inflater.inflate(
                R.layout.ui_view_auth_code_widget, null);
        mLlAuthCode = contentView
                .findViewById(R.id.ll_auth_code);

        for (int i = 0; i < mLength; i++) {
            RelativeLayout rl = new RelativeLayout(getContext());
            mLllayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
            mLlAuthCode.setGravity(Gravity.CENTER_VERTICAL);
            TextView tv = new TextView(getContext());
           ImageView iv = new ImageView(getContext());
            tv.setTextColor(ContextCompat.getColor(getContext() , R.color.ui_view_account_name));
            iv.setImageResource(R.drawable.ui_view_account_auth_code_default);
            tv.setTextSize(14);
            // The id (i + 1) lets the image below be anchored under this text view with
            // RelativeLayout.BELOW.
            tv.setId(i + 1);

            mRllayoutParamsTv = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mRllayoutParamsTv.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRllayoutParamsTv.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl.addView(tv, mRllayoutParamsTv);

            mRllayoutParamsImg = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mRllayoutParamsImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mRllayoutParamsImg.addRule(RelativeLayout.BELOW,tv.getId());
            rl.addView(iv, mRllayoutParamsImg);

            textViews.add(tv);
            imageViews.add(iv);
            mLlAuthCode.addView(rl, mLllayoutParams);

        }

        mEditText = contentView.findViewById(R.id.auth_code_edit);
        // This limits a single edit to length characters; the watcher still trims to the room left
        // in the builder.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        mEditText.setFilters(filters);

        LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnKeyListener(keyListener);

        addView(contentView, options);
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //如果编辑是空的。则不执行任何代码
            if(s.toString().length()==0){
                return;
            }
                // Only the room left is taken: with mLength 6, four characters held and "1234"
                // pasted, just "12" is appended and the code is complete. Input arriving when the
                // builder is full is dropped.
                if(builder.length() < mLength){
                    builder.append(s, 0, Math.min(s.length(), mLength - builder.length()));
                    setTextValue();
                }
            // Emptying the EditText makes every keystroke arrive as fresh text, so the builder
            // stays the only copy of the code.
            s.delete(0,s.length());

        }
    };

    /**
     * @des 添加值到textView
     */
    private void setTextValue() {
        String value = builder.toString();//取出当前所有的值，并赋值到控件
        char[] chars = builder.toString().toCharArray();
        // Cells below the code length show their character; the rest show the placeholder image
        // and an empty, invisible text view.
        for(int i = 0;i < mLength;i++){
            if(i<chars.length){
                textViews.get(i).setVisibility(VISIBLE);
                textViews.get(i).setText(""+chars[i]);
            }else{
                imageViews.get(i).setVisibility(VISIBLE);
                textViews.get(i).setVisibility(INVISIBLE);
                textViews.get(i).setText("");
            }
        }

        // This fires when a redraw finds the code exactly mLength long. Once full, further input
        // is not appended, so it does not fire again until a character is deleted.
        if(value.length()==mLength) {
            if (mListener != null) {//当最后一个控件被填值时候，通知监听者
                mListener.onNumCompleted(value);
            }
        }
    }

    /**
     * @des 为EditText 添加按键监听事件 keyCode 点击的coder
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {//删除键监听事件
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Delete is handled on key up only, removing one character per press, because the
            // EditText is always empty and has nothing of its own to delete. Returning true
            // consumes the event.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                delTextValue();
                return true;
            }
            return false;
        }
    };

    /**
     * 删除单个text值
     */
    private void delTextValue() {
        int codeLength = builder.toString()
                .length();
        if (codeLength == 0) {
            return;
        }

        // A code longer than the cells (left by a shorter initWidget) is cut back to the last
        // shown cell.
        if (codeLength > 0) {
            // With "123" held and six cells, this deletes from index 2 onward and leaves "12".
            builder.delete(Math.min(codeLength, mLength) - 1, codeLength);
        }
        char[] chars = builder.toString().toCharArray();
        // This is the same redraw as setTextValue but without the completion callback.
        for(int i = 0;i < mLength;i++){
            if(i<chars.length){
                textViews.get(i).setVisibility(VISIBLE);
                textViews.get(i).setText(""+chars[i]);
            }else{
                imageViews.get(i).setVisibility(VISIBLE);
                textViews.get(i).setVisibility(INVISIBLE);
                textViews.get(i).setText("");
            }
        }
    }

    /**
     * 删除全部
     */
    public void delAllValue() {
        // Clears both cell lists and replaces the builder, so getAuthCode returns an empty string
        // afterwards.
        textViews.clear();
        imageViews.clear();
        builder = new StringBuilder();    //重新创建builder以清空值
        int codeLength = builder.toString()
                .length();
        if (codeLength == 0) {
            builder = new StringBuilder("");
            return;
        }

        if (codeLength > 0&&codeLength<=mLength) {
            builder.delete(0,codeLength);
        }
    }


    public interface AuthCodeEditCompleListener {
        void onNumCompleted(String value);
    }

    public void setAuthCodeEditCompleListener(AuthCodeEditCompleListener listener) {
        mListener = listener;
    }

    /**
     * Returns the code collected so far, which may be shorter than mLength.
     */
    public String getAuthCode(){
        return builder.toString();
    }

}
