/*
 * Converts sp and dp to pixels and reads the status bar height from the window's visible frame. It
 * also reshapes description text into paragraphs indented with ideographic spaces before showing
 * or hiding a TextView.
 */
package com.du.gamefree.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViewUtils {

    public static int spToPx(float value, Context context) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 and then taking the ceiling rounds up: 10 units at scale 1.5 give ceil(15.5)
        // = 16.
        return (int) FloatMath.ceil(value * scale + 0.5f);
    }

    public static int getStatusBarHeight(final Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the visible display frame is taken as the status bar height.
        return frame.top;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) FloatMath.ceil(dp * scale + 0.5f);
    }

    /**
     * 将描述文本里面的段落统统变成缩进4字的格式
     */
    public static String formatParagraphs(String str) {
        String strPatternStartBlank = "　{1,10}";

        // Deletes every run of ideographic spaces. Runs longer than ten are split into consecutive
        // matches, so none survive.
        Pattern pattern = Pattern.compile(strPatternStartBlank);
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        boolean result = matcher.find();
        while (result) {
            matcher.appendReplacement(sb, "");
            result = matcher.find();
        }
        matcher.appendTail(sb);

        // 换行符前后的空格一一踢掉
        String strPatternEndBlank = "[ 　]{0,140}\n{1,140}[ 　]{0,140}";

        pattern = Pattern.compile(strPatternEndBlank);
        matcher = pattern.matcher(sb.toString());
        sb = new StringBuffer();
        result = matcher.find();
        while (result) {
            // Each run of newlines, with any ASCII or ideographic spaces around it, becomes one
            // newline plus two ideographic spaces. So "a \n\n b" becomes "a", a newline, the
            // indent and "b". The first paragraph never gets an indent.
            matcher.appendReplacement(sb, "\n　　");
            result = matcher.find();
        }
        matcher.appendTail(sb);

        return sb.toString();
    }

    public static void setTextOrHide(TextView target, String text) {
        if (target == null) {
            return;
        }
        String str = "";
        if (text != null) {
            str = formatParagraphs(text.trim());
            target.setText(str);
        }
        // This method only hides the view: null or blank text makes it GONE, and nothing here
        // makes it visible again.
        if ("".equals(str)) {
            target.setVisibility(View.GONE);
        }
    }
}
