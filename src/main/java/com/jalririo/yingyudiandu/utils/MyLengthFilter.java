/*
 * Caps an EditText at mMax characters, truncating longer input without splitting a surrogate pair,
 * and calls ShowMessage when typing is refused at the limit.
 */
package com.jalririo.yingyudiandu.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MyLengthFilter implements InputFilter {
    private final int mMax;
    private final ShowMessage showMessage;
    public MyLengthFilter(int mMax, ShowMessage showMessage) {
        this.mMax = mMax;
        this.showMessage = showMessage;
    }

    private boolean showToast = false;
    public interface ShowMessage{
        void show();
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after replacing dest's selected range; e.g. max 10, dest of 8 with nothing
        // selected gives 2, so "abcd" becomes "ab".
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            // The callback is skipped on the first refusal and fires on each one after.
            if (showToast){
                showMessage.show();
            }
            showToast = true;
            return "";
        }else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Cutting after a high surrogate would split a character, so one char is dropped; if
            // nothing remains, "" is returned.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }

    }
    public int getMax() {
        return mMax;
    }
}
