/*
 * Text field that undoes any edit that pushes it over a character count or a line count, by
 * restoring the text saved just before that edit. A watcher added in onFinishInflate, which runs
 * after the view is inflated from a layout, saves the text and the change start in
 * beforeTextChanged. It then checks both limits in afterTextChanged, with the character limit
 * checked first.
 */
package com.lorvalor.lorvalor.utils.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvalor.lorvalor.utils.extended.SimpleTextWatcher;

public class LimitedEditText extends EditText{

    private int maxLines = 2;
    private int maxCharacters = 30;

    private String text;
    private int beforeCursorPosition = 0;

    private Context context;

    public LimitedEditText(Context context) {
        super(context);
        this.context = context;
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Only stores the value for the watcher; the superclass is not told, so the view's own line
     * limit stays as it was.
     */
    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                text = charSequence.toString();
                beforeCursorPosition = start;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // These are copied to locals first because setText below fires beforeTextChanged
                // again, which overwrites text and beforeCursorPosition with the restored state.
                int cursorPosition = beforeCursorPosition;
                String beforeText = text;
                if (editable.toString().length() > maxCharacters) {
                    setText(text);
                    setSelection(getCursorPositionAfterDelete(editable.toString(), beforeText));
                } else if (getLineCount() > maxLines) {
                    setText(text);
                    setSelection(cursorPosition);
                }
            }
        });
    }

    /**
     * Returns the first index where the two strings differ, or the shorter length if one is a
     * prefix of the other. With old text "abc" and edited text "aXbc", the strings differ at index
     * 1, so the cursor returns to where X was typed.
     */
    int getCursorPositionAfterDelete(String s1, String s2) {
        int l1 = s1.length();
        int l2 = s2.length();
        int l=l1 < l2? l1: l2 ;
        for(int i=0; i<l; i++) {
            if(s1.charAt(i) != s2.charAt(i)) {
                return i;
            }
        }
        return l;
    }
}
