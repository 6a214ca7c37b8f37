/*
 * Loads an image URL into an AppCompatImageView with Universal Image Loader, starting in the
 * constructor. The process-wide ImageLoader singleton is initialised with a default configuration.
 * Display options cache in memory and on disk only when catchImage is true and apply EXIF
 * orientation, and an AnimateFirstDisplayListener follows the load. Any exception while starting
 * is logged, so a bad argument leaves the view as it was.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class B_SetImage {

    AppCompatImageView AppCompatImageView_imageViwe;
    /**
     * This is the same singleton that B_Set_ImageView uses, so both share one loader
     * configuration.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    Context context;
    String urlImage;
    boolean catchImage = true;
    ImageLoadingListener animateFirstListener;

    public B_SetImage(AppCompatImageView AppCompatImageView_imageViwe, String urlImage, Context context, boolean catchImage) {
        try {

            this.AppCompatImageView_imageViwe = AppCompatImageView_imageViwe;
            this.urlImage = urlImage;
            this.context = context;
            this.catchImage = catchImage;
            SetImage();

        } catch (Exception allERROR) {
            Log.e("Error_On_B_SetImage", allERROR.getMessage());
        }

    }

    private void SetImage() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(catchImage)
                .cacheOnDisk(catchImage)
                .considerExifParams(true)
                .build();

        animateFirstListener = new AnimateFirstDisplayListener();
        imageLoader.displayImage(urlImage, AppCompatImageView_imageViwe, options, animateFirstListener);
    }
}
