/*
 * Gets a photo in three ways and leaves the results in static fields for other screens. RunCamera
 * gives the system camera a file Uri, and the request code it uses brings the result back through
 * onActivityResult. That method sends a media-scan broadcast for the file, decodes it downsampled
 * and scales its longer side to at most 800 px. It then keeps the picture in imageBitmap and its
 * JPEG Base64 in imageBase64 before showing a preview. selectImageFromGallery returns through the
 * six-argument onActivityResult, which runs the picked Uri through the same downsample, scale and
 * encode steps, while RunCameraCustomaize drives a live preview with the old Camera API, keeps
 * each shot in customBitmap and lets ChangIntent show it full size.
 */
package com.galdeza.a4bazservicer.Camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_ChechPermissian;
import com.galdeza.a4bazservicer.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class B_CameraAction
{

    Activity activity;
    /**
     * Last camera or gallery image after decoding; CompressImage may swap it for a scaled copy,
     * and the field is what gets previewed and encoded.
     */
    public static Bitmap imageBitmap;
    /**
     * Last photo from the in-app camera, rotated upright; PriviewTakeImage reads it directly, so
     * it must be set before ChangIntent starts that screen.
     */
    public static Bitmap customBitmap;
    /**
     * Written by createImageFile before the camera starts and read back after it returns, so it
     * must not be cleared in between. It is kept in the preferences too, so the path outlives the
     * process when the system kills the app while the camera app is open.
     */
    public static String mCurrentPhotoPath = "";
    /**
     * Request codes given to startActivityForResult; the onActivityResult overloads compare
     * against them to tell a camera result (1) from a gallery pick (2).
     */
    int REQUEST_IMAGE_CAPTURE = 1;
    int REQUEST_IMAGE_GALLERY = 2;
    /**
     * JPEG Base64 of the last image from either result path; ConvertImageToBase64 resets it to an
     * empty string first, so a failed encode leaves no older image here.
     */
    public static String imageBase64 = "";
    /**
     * Preview targets handed in by the five-argument onActivityResult and kept here because setPic
     * reads them instead of taking parameters; either may be null.
     */
    AppCompatImageView AppCompatImageView_perviewImageCamera = null;
    LinearLayout LinearLayout_perviewImageCamera = null;


    /**
     * In-app camera state: mCamera is the open camera that the take button fires, replaced by
     * OpenCamera on every switch, and cameraFront picks which facing OpenCamera looks for.
     */
    Camera mCamera;
    CameraPreview mPreview;
    Camera.PictureCallback mPicture;
    boolean cameraFront = false;
    int mCurrentCameraId;
    AppCompatImageView AppCompatImageView_smallPerview;
    /**
     * Degrees used both for the preview display orientation and to rotate captured frames;
     * front-camera frames are turned by 360 minus this, that is 270.
     */
    int orientation = 90;
    int PIC_CROP = 1;
    public static Uri customaizeUri;


    public B_CameraAction(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Starts the system camera with EXTRA_OUTPUT pointing at a fresh file, so the full-size photo
     * lands in that file and not in the result Intent. The steps run only when Permission_Camera
     * returns true, and if no app handles the capture intent nothing is shown. The number prefixes
     * on the messages tell which catch caught the failure.
     */
    public void RunCamera(String fileNameCamera)
    {
        try
        {
            if (B_ChechPermissian.Permission_Camera(activity))
            {
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null)
                    {

                        // Create the file where the photo should go
                        File photoFile = null;
                        try
                        {
                            // On failure createImageFile shows its own error and returns null,
                            // which skips the launch below.
                            photoFile = createImageFile(fileNameCamera);
                            if (photoFile != null)
                            {
                                // From Android M on, a content Uri from FileProvider is passed, so
                                // the camera app writes through the provider, and the authority
                                // string must match the provider declared for this app; older
                                // versions take a plain file Uri.
                                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                        FileProvider.getUriForFile(activity, "com.galdeza.a4bazservicer.fileprovider",
                                                photoFile) :
                                        Uri.fromFile(photoFile);
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                activity.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                            }
                        }
                        catch (IOException ex)
                        {
                            SetMessage(activity.getString(R.string.error), "2::" + ex.getMessage(), activity.getString(R.string.ERROR_TYPE));
                        }
                        catch (Exception e)
                        {
                            SetMessage(activity.getString(R.string.error), "3::" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
                        }
                    }
                }
                else
                {
                    SetMessage(activity.getString(R.string.error), activity.getString(R.string.donotCamera), activity.getString(R.string.ERROR_TYPE));
                }
            }
        }
        catch (Exception e)
        {
            SetMessage(activity.getString(R.string.error), "1_"+e.getMessage(), activity.getString(R.string.ERROR_TYPE));
        }
    }


    /**
     * Makes an empty .jpg in the app's external Pictures folder, named after fileNameCamera and
     * the current time, and records its path for the result handler.
     */
    private File createImageFile(String fileNameCamera) throws IOException
    {
        File image = null;
        try
        {
            // Create an image file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = fileNameCamera + "_" + timeStamp + "_";

            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            // createTempFile adds random digits between the prefix and .jpg, so two shots in the
            // same second still get different files; if storageDir is null, Java falls back to the
            // default temp directory.
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );

            mCurrentPhotoPath = image.getAbsolutePath();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so onActivityResult reads the new path back even if it runs soon after.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("mCurrentPhotoPath", mCurrentPhotoPath).apply();
        }
        catch (Exception e)
        {
            SetMessage(activity.getString(R.string.error), "2_"+e.getMessage(), activity.getString(R.string.ERROR_TYPE));

        }
        return image;
    }


    //وقتی که از اکتیوتی دوربین بر میگردد فراخوانی میشود
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, AppCompatImageView TempAppCompatImageView_perviewImageCamera, LinearLayout TempLinearLayout_perviewImageCamera)
    {
        boolean result = false;
        // The views are stored before any check so that setPic, called further down, can reach
        // them; they are overwritten on every call, including calls for other request codes.
        AppCompatImageView_perviewImageCamera = TempAppCompatImageView_perviewImageCamera;
        LinearLayout_perviewImageCamera = TempLinearLayout_perviewImageCamera;
        try
        {
            // Any other request code or a cancelled capture returns false, with nothing changed
            // besides the stored views.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK)
            {
                // The static path may be empty if the process was killed while the camera app was
                // open, so it is reloaded from preferences, with the in-memory value as the
                // default.
                mCurrentPhotoPath = PreferenceManager.getDefaultSharedPreferences(activity).getString("mCurrentPhotoPath", mCurrentPhotoPath);
                //add file to gallareh
                if (galleryAddPic())
                {
                    //decode, compress and show the picture
                    if (setPic())
                    {
                        // True only when the scan broadcast was sent and setPic decoded, scaled,
                        // encoded and showed the image.
                        result = true;
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
            SetMessage("", "1_:" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
        }
        catch (Exception e)
        {
            SetMessage("", "2_:" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
        }

        return result;
    }


    //این متد عکس گزفته شده را به گالری گوشی می فرستد
    private boolean galleryAddPic()
    {
        // Asks the media scanner to index the photo file so it appears in the gallery; returns
        // true once the broadcast is sent, and false only if building or sending it throws.
        boolean result = false;
        try
        {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(mCurrentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);
            result = true;
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    //این متد عکس گزفته شده را از فایل آن واکشی میکند
    private boolean setPic()
    {
        boolean result = false;

        // Two-pass decode: with inJustDecodeBounds the first call only fills outWidth and
        // outHeight, SetSampleSize turns those into a power-of-two reduction, and the second call
        // decodes the pixels at that reduced size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        SetSampleSize(options);
        imageBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

        // CompressImage may replace imageBitmap with a scaled copy, so the field, not a saved
        // local, is passed to ConvertImageToBase64 and to the preview below.
        if (CompressImage(imageBitmap))
        {
            if (ConvertImageToBase64(imageBitmap))
            {
                result = true;
                if (AppCompatImageView_perviewImageCamera != null)
                {
                    AppCompatImageView_perviewImageCamera.setImageBitmap(imageBitmap);
                }
                if (LinearLayout_perviewImageCamera != null)
                {
                    // The panel slides in with this animation before it becomes visible; the
                    // gallery path shows its panel without it.
                    Animation a = AnimationUtils.loadAnimation(activity, R.anim.gooshe_bottom_rhite);
                    LinearLayout_perviewImageCamera.startAnimation(a);
                    LinearLayout_perviewImageCamera.setVisibility(View.VISIBLE);
                }
            }
        }
        return result;
    }


    //اگر عکس از حد مجاز بزگتر باشد آن را کاهش میدهد
    private Boolean CompressImage(Bitmap bmp)
    {
        boolean result = false;
        try
        {
            //محاسابت حداکثر اندازه
            int Max_WidthOrHighe = 800;
            Log.i("upload_old_size_bitmap", "width: " + String.valueOf(bmp.getWidth()) + "     highe: " + String.valueOf(bmp.getHeight()));
            int newWidth = 0;
            int newHighe = 0;
            boolean needCompress = false;
            // Fits the longer side to 800 px, keeping the aspect ratio with integer math. For
            // 1000x750 the width branch gives 800 by 800*750/1000, that is 800x600. A 600x900
            // image gives 800*600/900 = 533 by 800, and a square becomes 800x800. Images with both
            // sides at most 800 keep their size and still return true.
            if (bmp.getWidth() > bmp.getHeight())
            {
                if (bmp.getWidth() > Max_WidthOrHighe)
                {
                    needCompress = true;
                    newHighe = (Max_WidthOrHighe * bmp.getHeight() / bmp.getWidth());
                    newWidth = Max_WidthOrHighe;
                }
            }
            else if (bmp.getHeight() > bmp.getWidth())
            {
                if (bmp.getHeight() > Max_WidthOrHighe)
                {
                    needCompress = true;
                    newWidth = (Max_WidthOrHighe * bmp.getWidth() / bmp.getHeight());
                    newHighe = Max_WidthOrHighe;
                }
            }
            else if (bmp.getHeight() == bmp.getWidth())
            {
                if (bmp.getHeight() > Max_WidthOrHighe)
                {
                    needCompress = true;
                    newHighe = Max_WidthOrHighe;
                    newWidth = Max_WidthOrHighe;
                }
            }

            if (!needCompress)
            {
                result = true;
            }
            else
            {
                // The scaled copy replaces the static imageBitmap rather than bmp, which is how
                // callers see the smaller image.
                imageBitmap = Bitmap.createScaledBitmap(bmp, newWidth, newHighe, true);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
                {
                    imageBitmap.getRowBytes();
                    imageBitmap.getHeight();
                }
                else
                {
                    imageBitmap.getByteCount();
                }
                result = true;
            }
        }
        catch (Exception e)
        {
            // On an exception the result stays false, so callers skip encoding and preview.
            SetMessage(activity.getString(R.string.error), String.valueOf(e.getMessage()), activity.getString(R.string.ERROR_TYPE));
        }

        Log.i("upload_new_size_bitmap", "width: " + String.valueOf(imageBitmap.getWidth()) + "     highe: " + String.valueOf(imageBitmap.getHeight()));
        return result;
    }


    //بیت مپ را به رشته بیس64 تبدیل میکند
    private boolean ConvertImageToBase64(Bitmap bmp)
    {
        imageBase64 = "";
        boolean result = false;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting, so the encoded size follows from the pixel
            // dimensions left by CompressImage.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT breaks the text into lines, and anything that decodes imageBase64 has
            // to accept them.
            imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            Log.i("imageBase64", imageBase64);
            result = true;
        }
        catch (Exception e)
        {
        }
        return result;
    }


    /**
     * The 5-argument result handling plus the gallery result, with the progress bar hidden at the
     * end. previewPanel and progressBar may be null.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, AppCompatImageView TempAppCompatImageView_perviewImageCamera, LinearLayout TempLinearLayout_perviewImageCamera, ProgressBar progressBar)
    {
        boolean result = false;
        // Only a successful pick carrying a Uri takes the gallery branch. Everything else,
        // including camera results and cancelled picks, falls through to the five-argument
        // overload, which returns false for anything but a successful capture.
        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
        {
            try
            {
                result = setPicFromGallery(data.getData(), TempAppCompatImageView_perviewImageCamera, TempLinearLayout_perviewImageCamera);
            }
            catch (Exception e)
            {
                SetMessage(activity.getString(R.string.error), "3_:" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
            }
        }
        else
        {
            result = onActivityResult(requestCode, resultCode, data, TempAppCompatImageView_perviewImageCamera, TempLinearLayout_perviewImageCamera);
        }
        // Hidden on every path, success or failure, once handling ends.
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * After a bounds-only decode: the largest power-of-two reduction that keeps the image's longer
     * side at 800 px or more, so a full-size photo does not run out of memory.
     */
    private static void SetSampleSize(BitmapFactory.Options options)
    {
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: for a 4000x3000 photo the size goes from 1 to 2 to 4, since 4000/4 = 1000 is
        // still at least 800, then stops because 4000/8 = 500, so the decode comes out at
        // 1000x750. Images whose longer side is under 1600 px keep inSampleSize 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 800)
            options.inSampleSize *= 2;
    }

    //عکس انتخاب شده از گالری را میخواند، کوچک میکند و نشان میدهد
    private boolean setPicFromGallery(Uri uri, AppCompatImageView preview, LinearLayout previewPanel) throws IOException
    {
        // Decoded at a reduced size as in setPic; the image is opened twice, once for its size.
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        SetSampleSize(options);
        inputStream = activity.getContentResolver().openInputStream(uri);
        // decodeStream returns null for data it cannot decode; the null check on the next line
        // stops before CompressImage would touch it.
        imageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // Short-circuit order matters: encoding runs only after scaling has replaced imageBitmap,
        // so the Base64 matches the preview.
        boolean result = imageBitmap != null && CompressImage(imageBitmap) && ConvertImageToBase64(imageBitmap);
        if (result && preview != null)
        {
            preview.setImageBitmap(imageBitmap);
        }
        if (result && previewPanel != null)
        {
            previewPanel.setVisibility(View.VISIBLE);
        }
        return result;
    }

    /**
     * Opens the image picker. The picked image comes back through onActivityResult.
     */
    public void selectImageFromGallery()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
        }
        catch (Exception e)
        {
            SetMessage(activity.getString(R.string.error), "4_" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
        }
    }

    /**
     * In-app camera: the live preview fills cameraPreview, take stores the photo in customBitmap
     * and shows it in smallPerview, switchCamera toggles the front and back cameras.
     */
    public void RunCameraCustomaize(final LinearLayout cameraPreview, AppCompatImageView take, AppCompatImageView switchCamera, AppCompatImageView smallPerview)
    {
        // Kept in a field because the picture callback below needs it after this method returns.
        AppCompatImageView_smallPerview = smallPerview;
        // If no camera opens, the buttons get no listeners and taps do nothing.
        if (!OpenCamera(cameraPreview))
        {
            return;
        }
        mPicture = new Camera.PictureCallback()
        {
            @Override
            public void onPictureTaken(byte[] data, Camera camera)
            {
                // The callback receives the captured JPEG bytes; rotating by 90 for the back
                // camera or 270 for the front turns the frame to match the preview's display
                // orientation.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null)
                {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(cameraFront ? 360 - orientation : orientation);
                    customBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The thumbnail is 200 px wide with its height scaled by integer ratio, so a
                    // 1080x1920 upright shot gives 200x355.
                    AppCompatImageView_smallPerview.setImageBitmap(Bitmap.createScaledBitmap(customBitmap, 200, 200 * customBitmap.getHeight() / customBitmap.getWidth(), true));
                }
                // The preview stops after takePicture, so it is restarted here, even when decoding
                // failed, so that the next shot can be taken.
                camera.startPreview();
            }
        };
        take.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Reads mCamera at click time, so after a switch it fires the newly opened
                    // camera.
                    mCamera.takePicture(null, null, mPicture);
                }
                catch (Exception e)
                {
                    SetMessage(activity.getString(R.string.error), "5_" + e.getMessage(), activity.getString(R.string.ERROR_TYPE));
                }
            }
        });
        switchCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With a single camera the tap does nothing. Otherwise the flag flips first so
                // that OpenCamera looks for the other facing, and a failed open leaves the preview
                // area empty.
                if (Camera.getNumberOfCameras() > 1)
                {
                    cameraFront = !cameraFront;
                    OpenCamera(cameraPreview);
                }
            }
        });
    }

    /**
     * Opens the front or back camera, as cameraFront says, into a new preview. The old preview
     * releases its camera when it is removed. Without a camera it shows an error and returns false.
     */
    private boolean OpenCamera(LinearLayout cameraPreview)
    {
        // Clearing the container first takes the previous preview away before a new camera is
        // opened.
        cameraPreview.removeAllViews();
        try
        {
            if (Camera.getNumberOfCameras() == 0)
            {
                SetMessage(activity.getString(R.string.error), activity.getString(R.string.donotCamera), activity.getString(R.string.ERROR_TYPE));
                return false;
            }
            // Defaults to camera 0 when none has the wanted facing; with several matches the loop
            // keeps the last one.
            mCurrentCameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++)
            {
                Camera.getCameraInfo(i, info);
                if (info.facing == (cameraFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK))
                {
                    mCurrentCameraId = i;
                }
            }
            mCamera = Camera.open(mCurrentCameraId);
            // The same 90 degrees is applied to captured frames in the picture callback, so the
            // stored photo matches what the preview showed.
            mCamera.setDisplayOrientation(orientation);
            mPreview = new CameraPreview(activity, mCamera);
            cameraPreview.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            return true;
        }
        catch (Exception e)
        {
            // Camera.open throws when the camera is busy or unavailable; this catch reports it
            // with the no-camera message and returns false.
            SetMessage(activity.getString(R.string.error), activity.getString(R.string.donotCamera), activity.getString(R.string.ERROR_TYPE));
            return false;
        }
    }

    /**
     * Shows the last photo of the in-app camera full size.
     */
    public void ChangIntent()
    {
        // Nothing happens until the first shot; the new screen gets no data through the Intent and
        // reads the static field instead.
        if (customBitmap != null)
        {
            activity.startActivity(new Intent(activity, PriviewTakeImage.class));
        }
    }


    private void SetMessage(String tempTittle, String Message, String Type)
    {
        // Only the ERROR_TYPE kind shows a dialog, and every call in this class passes that type,
        // so each message appears with the R.string.bashe text on its button.
        if (Type.equals(activity.getString(R.string.ERROR_TYPE)))
        {
            B_AlertDialogManager.showSweatAlertMessage(activity, tempTittle, Message, activity.getString(R.string.bashe));
        }
    }

}
