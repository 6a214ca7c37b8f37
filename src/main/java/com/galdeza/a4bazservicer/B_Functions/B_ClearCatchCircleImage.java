package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Clears the image loader's memory and disk caches, so that a changed avatar is loaded again.
 */
public class B_ClearCatchCircleImage {

    public B_ClearCatchCircleImage(Context context) {
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (imageLoader.isInited()) {
                imageLoader.clearMemoryCache();
                imageLoader.clearDiskCache();
            }
        } catch (Exception e) {
            Log.e("Error_ClearCatchImage", e.getMessage() + " ");
        }
    }
}
