package com.taldavel.endesapt.common;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app ships no font file, so the bold face is the system's.
 */
public class FontManager {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }
}
