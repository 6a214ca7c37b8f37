package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Loads the app's font from the assets and puts it in place of one of Typeface's static fonts.
 */
public class B_TypeFace {
    public static Typeface tf;

    /**
     * staticTypefaceFieldName names a static field of Typeface, e.g. "MONOSPACE"; fontAssetName is
     * the path of the font under assets. A failure keeps the system font.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            tf = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, tf);
        } catch (Exception e) {
            Log.e("Error_setDefaultFont", e.getMessage() + " ");
        }
    }
}
