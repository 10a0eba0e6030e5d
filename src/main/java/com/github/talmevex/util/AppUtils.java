/*
 * Static helpers that wrap Toast and ContextCompat, so screens can show a toast or read a colour
 * in one call.
 */
package com.github.talmevex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public final class AppUtils {

    private AppUtils() {
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * The focused-state colour of a colour state list, or its default colour when it has none.
     */
    public static int getFocusColor(Context context, int colorId) {
        ColorStateList colors = ContextCompat.getColorStateList(context, colorId);
        // Asks the list for the colour of the focused state alone. Entries that also need other
        // states don't match, and then the default colour comes back.
        return colors.getColorForState(new int[]{android.R.attr.state_focused}, colors.getDefaultColor());
    }
}
