package com.jalririo.yingyudiandu.iflytek.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Now in the given pattern, e.g. "yyyyMMdd".
     */
    public static String getCurrentTimeByPattern(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 单词: the word large and bold.
     */
    public static CharSequence word(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.4f), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 单词 (带释义): the first line as a word, the lines after it (the meaning) as they are.
     */
    public static CharSequence word2(String content) {
        String text = content == null ? "" : content;
        int end = text.indexOf('\n') < 0 ? text.length() : text.indexOf('\n');
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.4f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static CharSequence word2(MessageInfo info) {
        return word2(info.getContent());
    }

    /**
     * 句子: English sentences in the teacher's blue, Chinese ones as they are.
     */
    public static CharSequence Sentence2(MessageInfo info, boolean chinese) {
        SpannableStringBuilder builder = new SpannableStringBuilder(info.getContent() == null ? "" : info.getContent());
        if (!chinese) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2A7CF6")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 语音时长: ms as seconds, e.g. 3200 -> 3".
     */
    public static String formatTime(long ms) {
        return Math.max(1, Math.round(ms / 1000f)) + "\"";
    }

    /**
     * 录音计时: ms as mm:ss, e.g. 65000 -> 01:05.
     */
    public static String long2String(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
