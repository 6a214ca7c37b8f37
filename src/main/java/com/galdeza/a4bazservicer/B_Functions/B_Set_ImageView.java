/*
 * Puts an image into a view in one of four ways picked by the constructor's parameters: a URL into
 * an AppCompatImageView, a URL into a CircleImageView, a drawable looked up by name, or an SVG URL
 * through SvgLoader. A static method does the same URL load for a B_ZoomImage. URL loads go
 * through the ImageLoader singleton, with memory and disk caching tied to catchImage and EXIF
 * orientation applied. Empty or "null" URLs skip loading and leave the view unchanged; exceptions
 * are logged or printed rather than thrown.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.ahmadrosid.svgloader.SvgLoader;
import com.galdeza.a4bazservicer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class B_Set_ImageView {
    /**
     * Static, so each SetImage_Zoom call replaces the options and listener set by the one before.
     */
    static DisplayImageOptions zoomOptions;
    static ImageLoadingListener zoomAnimateFirstListener;
    public static ImageLoader imageLoader_2 = ImageLoader.getInstance();
    AppCompatImageView AppCompatImageView_avatar;
    CircleImageView CircleImageView_avatar;

    String url_avatar;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    Context context;
    boolean catchImage = true;
    ImageLoadingListener animateFirstListener;

    /**
     * A null url throws at SetNormalImage's first equals; the NullPointerException catch below
     * logs it, and the view keeps its current image.
     */
    public B_Set_ImageView(AppCompatImageView AppCompatImageView_avatar, String url_avatar, Context context, boolean catchImage) {
        try {
            this.url_avatar = url_avatar;
            this.AppCompatImageView_avatar = AppCompatImageView_avatar;
            this.context = context;
            this.catchImage = catchImage;
            SetNormalImage();

        } catch (NullPointerException e) {

            Log.e("Error_On_NormalImage", "NullPointerException: " + e.getMessage());
        } catch (Exception all) {
            Log.e("Error_On_NormalImage", all.getMessage());

        }
    }


    public B_Set_ImageView(final CircleImageView CircleImageView_avatar, String url_avatar, Context context, boolean catchImage) {
        try {
            this.url_avatar = url_avatar;
            this.CircleImageView_avatar = CircleImageView_avatar;
            this.context = context;
            this.catchImage = catchImage;
            // SetCircleImage catches its own exceptions, including those from a null url, and
            // returns without loading in that case.
            SetCircleImage();
        } catch (NullPointerException e) {
            this.url_avatar = "https://app.example/api/showavatar?cellphone=";
            Log.e("Error_On_CircleImage", e.getMessage());
            SetCircleImage();
        } catch (Exception all) {
            Log.e("Error_On_CircleImage", all.getMessage());

        }
    }

    /**
     * The view gets the named drawable, or new_0_defult_icon when the name is empty, "null" or
     * unknown.
     */
    public B_Set_ImageView(Activity activity, AppCompatImageView imageViwe, String drawableName) {
        try {
            imageViwe.setImageResource(SetDrawableImage(activity, drawableName));

        } catch (NullPointerException exception) {
            exception.printStackTrace();
        } catch (Exception allERROR) {
            allERROR.printStackTrace();
        }
    }

    /**
     * Loads an SVG from url into the view, with new_0_defult_icon given for both placeholder
     * slots.
     */
    public B_Set_ImageView(Activity activity, String url, AppCompatImageView imageViwe) {
        try {
            SvgLoader.pluck()
                    .with(activity)
                    .setPlaceHolder(R.drawable.new_0_defult_icon, R.drawable.new_0_defult_icon)
                    .load(url, imageViwe);

        } catch (NullPointerException exception) {
            exception.printStackTrace();
        } catch (Exception allERROR) {
            allERROR.printStackTrace();
        }
    }

    /**
     * Needs no instance; it initialises the shared loader with a default configuration on every
     * call before displaying.
     */
    public static void SetImage_Zoom(B_ZoomImage AppCompatImageView_imageViwe, String Zoom_url_avatar, Context context, boolean catchImage) {
        imageLoader_2.init(ImageLoaderConfiguration.createDefault(context));
        zoomOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(catchImage)
                .cacheOnDisk(catchImage)
                .considerExifParams(true)
                .build();

        zoomAnimateFirstListener = new AnimateFirstDisplayListener();
        imageLoader_2.displayImage(Zoom_url_avatar, AppCompatImageView_imageViwe, zoomOptions, zoomAnimateFirstListener);
    }

    private void SetCircleImage() {
        try {
            // The url must pass the empty and "null" checks before the loader is touched; a null
            // url throws at the first equals and is logged below.
            if (!url_avatar.equals("") && !url_avatar.equals("null") && !url_avatar.equals(null) && !url_avatar.isEmpty()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(catchImage)
                        .cacheOnDisk(catchImage)
                        .considerExifParams(true)
                        .build();

                animateFirstListener = new AnimateFirstDisplayListener();
                imageLoader.displayImage(url_avatar, CircleImageView_avatar, options, animateFirstListener);
            }
        } catch (NullPointerException e) {

            Log.e("Error_On_SetImage", e.getMessage());
        } catch (Exception all) {

            Log.e("Error_On_SetImage", all.getMessage());

        }
    }

    private void SetNormalImage() {
        // Uses the same filter as SetCircleImage but has no try of its own, so failures reach the
        // constructor's catches.
        if (!this.url_avatar.equals("") && !this.url_avatar.equals("null")) {
            this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
            this.options = new DisplayImageOptions.Builder().cacheInMemory(this.catchImage).cacheOnDisk(this.catchImage).considerExifParams(true).build();

            this.animateFirstListener = new AnimateFirstDisplayListener();
            this.imageLoader.displayImage(this.url_avatar, this.AppCompatImageView_avatar, this.options, this.animateFirstListener);
        }
    }

    /**
     * Does the same lookup as B_SetDrawableImage_by_name.SetDrawableImage, without its logging.
     */
    private int SetDrawableImage(Context context, String image_Name) {
        Resources resources = context.getResources();
        String Name_img_avatar = String.valueOf(image_Name);
        String imgName_ = (!Name_img_avatar.isEmpty() && !String.valueOf(Name_img_avatar).equals("null") && Name_img_avatar != null) ? Name_img_avatar : "new_0_defult_icon";
        int resourceId = resources.getIdentifier(imgName_, "drawable", context.getPackageName());

        // if resourceId=0 set defult image ...maybe not load imagName
        if (resourceId == 0) {
            resourceId = resources.getIdentifier("new_0_defult_icon", "drawable", context.getPackageName());
        }

        return resourceId;
    }
}
