/*
 * Captures a customer's signature, saves it as a JPEG under external storage, and then either
 * closes the screen or uploads the image for the ticket passed in the intent. onCreate asks for
 * write permission, reads the customerName, tiketId, date and catName extras, and then binds the
 * views. The save and send buttons both go through SaveImage, which writes the file and keeps its
 * bytes and path in fields. The send path then posts those bytes as base64 with the stored API
 * token. A true Result deletes the saved file and opens RatingJob with the same four extras.
 */
package com.galdeza.a4bazservicer.Job;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.galdeza.a4bazservicer.B_Functions.Api.UserInformation;
import com.galdeza.a4bazservicer.B_Functions.B_AlertDialogManager;
import com.galdeza.a4bazservicer.B_Functions.B_CheckIpTokenIsTrue;
import com.galdeza.a4bazservicer.B_Functions.B_GetApi_Token;
import com.galdeza.a4bazservicer.B_Functions.B_Loding;
import com.galdeza.a4bazservicer.B_Functions.Json_Url;
import com.galdeza.a4bazservicer.B_Functions.ResponseErrorListener;
import com.galdeza.a4bazservicer.G;
import com.galdeza.a4bazservicer.R;
import com.kyanogen.signatureview.SignatureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the button handlers, the save step and the upload reply. saveImage
 * must therefore run before CallWebServices reads bytes and before DeleteImageFromDevice uses path
 * and fileImage.
 */
public class SignatureCustomer extends AppCompatActivity {
    TextView TextView_clear_btn, TextView_save_btn, TextView_send_btn, TextView_customerName;
    SignatureView SignatureView;
    LinearLayout LinearLayout_mainView, LinearLayout_loding;
    /**
     * The extras default to empty strings when the intent lacks them; path is set only by a
     * successful saveImage.
     */
    String tiketId = "", customerName = "", date = "", catName = "", path;
    Activity activity = SignatureCustomer.this;
    /**
     * Request code passed with the storage permission request, and matched as case 1 in
     * onRequestPermissionsResult.
     */
    int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    StringRequest requestForGetJson;
    String url = Json_Url.Api_path;
    G queue = G.getInstance();
    JSONObject jsonObjec;
    /**
     * Folder name from resources, appended to the external storage root when saving.
     */
    String IMAGE_DIRECTORY;
    Bitmap bitmap;
    /**
     * JPEG bytes of the last saved signature; the upload encodes these rather than reading the
     * file again.
     */
    ByteArrayOutputStream bytes;
    /**
     * The last written image file, deleted again after a successful upload.
     */
    File fileImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_customer);

        // Asks for storage write access only when it is not yet granted; the screen goes on
        // loading either way.
        if (ContextCompat.checkSelfPermission(SignatureCustomer.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
        }

        // Runs before DefindeWidget so that customerName is already set when the name label is
        // filled.
        GetIntent();
        DefindeWidget();
    }

    private void DefindeWidget() {
        LinearLayout_loding = findViewById(R.id.LinearLayout_loding);
        LinearLayout_mainView = findViewById(R.id.LinearLayout_mainView);

        SignatureView = findViewById(R.id.SignatureView);

        TextView_clear_btn = findViewById(R.id.TextView_clear_btn);
        TextView_save_btn = findViewById(R.id.TextView_save_btn);
        TextView_send_btn = findViewById(R.id.TextView_send_btn);
        TextView_customerName = findViewById(R.id.TextView_customerName);

        IMAGE_DIRECTORY = getString(R.string.imageDirectory);

        TextView_customerName.setText(customerName);

        TextView_clear_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignatureView.clearCanvas();
                // Also clears the loading view in case it is still shown.
                B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
            }
        });

        TextView_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save only: writes the file and closes the screen.
                SaveImage(getString(R.string.action_saveImage));
            }
        });

        TextView_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send: writes the file first, then uploads its bytes.
                SaveImage(getString(R.string.action_uploadImage));
            }
        });

    }

    private void GetIntent() {
        Intent intent_getJob = getIntent();

        if (intent_getJob.hasExtra("customerName")) {
            customerName = intent_getJob.getStringExtra("customerName");
        }
        if (intent_getJob.hasExtra("tiketId")) {
            tiketId = intent_getJob.getStringExtra("tiketId");
        }
        if (intent_getJob.hasExtra("date")) {
            date = intent_getJob.getStringExtra("date");
        }
        if (intent_getJob.hasExtra("catName")) {
            catName = intent_getJob.getStringExtra("catName");
        }
        Log.i("GetIntent", "Signatur : " + tiketId + "&" + customerName + "&" + date + "&" + catName);
    }

    private void SaveImage(String WhatDoIt) {
        // Loading is shown before saving. On the upload path CallWebServices shows it again, and
        // the reply hides it.
        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        bitmap = SignatureView.getSignatureBitmap();

        // Both actions need the file written first; a failed write shows an alert and restores the
        // main view.
        if (saveImage(bitmap)) {
            if (WhatDoIt.equals(getString(R.string.action_saveImage))) {
                // After a plain save the screen closes without uploading.
                finish();
            } else if (WhatDoIt.equals(getString(R.string.action_uploadImage))) {
                CallWebServices(getString(R.string.webServices_addSignature));
            }
        } else {
            B_AlertDialogManager.showSweatAlertMessage(SignatureCustomer.this,
                    getString(R.string.A),
                    getString(R.string.saveImageIsLongTime),
                    getString(R.string.bashe));
            B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
        }
    }

    /**
     * Writes the bitmap as a JPEG into the signature folder and reports whether the write
     * completed. On success it leaves the bytes in bytes and the full file path in path for the
     * upload and delete steps.
     */
    public boolean saveImage(Bitmap bitmap) {
        bytes = new ByteArrayOutputStream();
        // Quality 90 on the 0 to 100 scale; the compressed bytes are kept in memory for the base64
        // upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The resource string is joined to the root path as text, so it must start with a path
        // separator to name a subfolder.
        File signatureImageDir = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);

        // have the object build the directory structure, if needed.
        if (!signatureImageDir.exists()) {
            signatureImageDir.mkdirs();
            Log.i("signatureImageDir_creat", signatureImageDir.toString());
        }

        try {
            Random generate = new Random();
            int n = 15;
            // nextInt(15) gives 0 to 14, so after adding 65 the prefix lies between 65 and 79; for
            // a draw of 3 and ticket 42 the file is 68_42.jpg.
            n = generate.nextInt(n);
            n += 65;

            String image_name = n + "_" + tiketId + ".jpg";
            System.out.println(image_name);

            fileImage = new File(signatureImageDir, image_name);

            // A file left by an earlier save with the same prefix and ticket is replaced.
            if (fileImage.exists()) {
                fileImage.delete();
            }

            fileImage.createNewFile();
            // The stream is closed on a failed write too.
            try (FileOutputStream fo = new FileOutputStream(fileImage)) {
                fo.write(bytes.toByteArray());
                // Registers the new image with the media scanner as image/jpeg so that it is
                // indexed.
                MediaScannerConnection.scanFile(SignatureCustomer.this,
                        new String[]{fileImage.getPath()},
                        new String[]{"image/jpeg"}, null);
            }
            Log.i("TAG", "File Saved::--->" + fileImage.getAbsolutePath());
            // Kept for DeleteImageFromDevice after a successful upload.
            path = fileImage.getAbsolutePath();
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e("Error_SaveImage", e1.getMessage());
            return false;
        }
    }

    //==========================================================================================
    private void requestPermissions() {
        // Asks directly when the permission is not granted and the system reports that no
        // rationale should be shown; after a denial it asks through the explanation dialog.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // No explanation needed; request the permission
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);

            // MY_PERMISSIONS_REQUEST_READ_CONTACTS is an
            // app-defined int constant. The callback method gets the
            // result of the request.
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Shows an explanation dialog that is given the request code and the permission. Both
            // callbacks do nothing, so any request is left to the dialog helper.
            B_AlertDialogManager.showSweatAlertMessage_getRequestPermission(activity, getString(R.string.error),
                    getString(R.string.isSetPermissionStorage), getString(R.string.bale), MY_PERMISSIONS_REQUEST_READ_CONTACTS,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new B_AlertDialogManager.ActionAfterAlert() {
                        @Override
                        public void isTrue(Boolean isTrue) {
                        }

                        @Override
                        public void selectItem(int item) {
                        }
                    });
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, the one sent by requestPermissions, is matched; other codes pass
        // through with no action.
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int firstResult = grantResults[0];
                }
                return;
            }
        }
    }

    //=============================Check extarnal memory is WRITABLE or Readable============
    public boolean isExternalStorageWritable(String stp) {
        String state = Environment.getExternalStorageState();
        Log.i("isExterna", state);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Also accepts MEDIA_MOUNTED_READ_ONLY, since reading works on a read-only mount.
     */
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    //==========================================================================================
    //                                      WEBSERVICE
    private void CallWebServices(String WebServicesName) {
        // Reads the token fresh and stores it in the shared UserInformation field that getHeaders
        // reads.
        UserInformation.IpToken = B_GetApi_Token.Get(SignatureCustomer.this);

        B_Loding.SetLoding(LinearLayout_loding, LinearLayout_mainView);

        // Other service names send nothing, but they still leave the loading view shown.
        if (WebServicesName.equals(getString(R.string.webServices_addSignature))) {

            // Encodes the bytes left by the latest saveImage. Base64.DEFAULT wraps the output with
            // line breaks, and the server receives this text as the sign field.
            String base64 = Base64.encodeToString(bytes.toByteArray(),
                    Base64.DEFAULT);

            Log.i("upload_base64", base64);

            requestForGetJson = new StringRequest(Request.Method.POST, url + WebServicesName,
                    response_voroodie_3vom_uploadImage(),
                    response_error_voroodie_4om()) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(getString(R.string.api_token_header), UserInformation.IpToken);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The service name is also sent as acl, together with the stored cellphone and
                    // the ticket id from the intent.
                    params.put("acl", getString(R.string.webServices_addSignature));
                    params.put("cellphone", UserInformation.Cellphone);
                    params.put("ticketid", tiketId);
                    params.put("sign", base64);
                    return params;
                }
            };
            // Ten-second initial timeout in milliseconds, with Volley's default retries and
            // backoff.
            int socketTimeout = 10000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            requestForGetJson.setRetryPolicy(policy);
            queue.getRequestQueue().add(requestForGetJson);

        }
    }

    private Response.Listener<String> response_voroodie_3vom_uploadImage() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a reply that passes the token check is handled; otherwise the loading view
                // stays shown.
                if (B_CheckIpTokenIsTrue.CheckIpToken(SignatureCustomer.this, String.valueOf(response)).equals("")) {

                    //==========dat json array==============
                    try {
                        // Cleared before parsing so that a bad reply leaves it null. The length
                        // call below then throws into the second catch after the alert has been
                        // shown.
                        jsonObjec = null;
                        jsonObjec = new JSONObject(response);
                        Log.i("jsonObjec_uploadImage", String.valueOf(jsonObjec));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_getJson: ", e.getMessage() + " ");
                        B_AlertDialogManager.showSweatAlertMessage(SignatureCustomer.this, getString(R.string.error),
                                getString(R.string.errorOnUploadDate), getString(R.string.bashe));
                    }

                    try {
                        if (jsonObjec.length() != 0) {
                            // A missing Result key throws and is caught below, and nothing is
                            // shown beyond the log.
                            if (jsonObjec.getBoolean("Result")) {
                                // The saved file is removed before moving on, and RatingJob
                                // receives the same four extras this screen was started with.
                                DeleteImageFromDevice(path);

                                Intent intent_RatingJob = new Intent(getApplicationContext(), RatingJob.class);
                                intent_RatingJob.putExtra("customerName", customerName);
                                intent_RatingJob.putExtra("tiketId", tiketId);
                                intent_RatingJob.putExtra("date", date);
                                intent_RatingJob.putExtra("catName", catName);
                                startActivity(intent_RatingJob);
                                // Finishing removes the signature screen, so going back from
                                // RatingJob does not return here.
                                finish();
                            } else {
                                // A false Result shows the server's Error text and keeps the
                                // screen open for another try.
                                B_AlertDialogManager.showSweatAlertMessage(SignatureCustomer.this,
                                        getString(R.string.error),
                                        jsonObjec.getString("Error"),
                                        getString(R.string.bashe));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("VOLLEY_ERROR_empity: ", e.getMessage() + " ");
                    }

                    // Runs for every reply that passed the token check, whether it succeeded,
                    // failed or could not be parsed.
                    B_Loding.UnSetLoding(LinearLayout_loding, LinearLayout_mainView);
                }
            }
        };
    }

    private Response.ErrorListener response_error_voroodie_4om() {
        // Network failures go to the shared ResponseErrorListener; the cleanup in the success
        // listener does not run for them.
        return ResponseErrorListener.Error(SignatureCustomer.this);
    }

    /**
     * Deletion happens in the scan callback, so the file may still exist when this method returns.
     * The media store entry is removed through the uri the scanner passes back when it is not
     * null. The file itself is removed through the fileImage field, which the same saveImage call
     * set along with imagePath.
     */
    private boolean DeleteImageFromDevice(final String imagePath) {
        final Context context = getApplicationContext();
        try {
            MediaScannerConnection.scanFile(context, new String[]{imagePath},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null)
                                context.getContentResolver().delete(uri, null, null);
                            fileImage.delete();
                        }
                    });
        } catch (Exception ignored) {
            // Exceptions raised while starting the scan are only printed.
            ignored.printStackTrace();
        }

        return false;
    }

}
