/*
 * Image-loading listener that fades a loaded image in over 900 ms the first time its URI
 * completes, and shows it without animation on later loads of that URI.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public  class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    /**
     * Shared by every instance through a synchronized list; this class only adds URIs, so the list
     * grows with each distinct image shown.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the view as it is and records nothing.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 900);
                displayedImages.add(imageUri);
            }
        }
    }
}
