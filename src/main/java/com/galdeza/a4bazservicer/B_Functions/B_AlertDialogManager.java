/*
 * Builds and shows non-cancelable Material dialogs, mostly from the shared
 * custom_material_dialobox layout, for messages, confirmations, prompts that open the browser or
 * location settings, permission requests and a camera-or-gallery choice. Five of the public
 * methods delegate to CustomMaterialAlertDialog, which inflates the layout, fills the texts, shows
 * the dialog and writes its two button views into static fields; each caller then reads those
 * fields straight away to attach its own click listeners. Every method returns void, so answers
 * reach callers only through the ActionAfterAlert interface once a button is pressed.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.galdeza.a4bazservicer.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.mrapp.android.dialog.MaterialDialog;

public class B_AlertDialogManager extends Activity {
    /**
     * Button views of the most recently inflated dialog, overwritten by every
     * CustomMaterialAlertDialog call and by the image-choice dialog, so a caller must attach its
     * listeners before another dialog is built.
     */
    static TextView TextView_dialogAcceptBtn;
    static TextView TextView_dialogCancleBtn;
    public B_AlertDialogManager() {
    }

    /**
     * Single-button message: a null cancel label leaves the cancel view at its layout default, and
     * isCancel true gives the accept button a plain dismiss listener.
     */
    public static void showSweatAlertMessage(Activity activity, String title, String massage, String stringIDButton) {
        try {
            final AlertDialog alertDialog = CustomMaterialAlertDialog(activity, title, massage, stringIDButton, null, true);
        } catch (NullPointerException n) {

            Log.e("error_SweetAlertDialog", n.getMessage());
        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Works from a plain Context rather than an Activity, using the de.mrapp MaterialDialog
     * builder instead of the custom layout; its only button cancels the dialog.
     */
    public static void showSweatAlertMessage_context(Context context, String title, String massage, String stringIDButton) {

        try {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(massage);
            builder.setPositiveButton(stringIDButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();

                }
            });
            builder.create().show();
        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Two-button prompt whose accept button closes the dialog and opens the Json_Url.Api_update
     * address through an ACTION_VIEW intent; isCancel is false, so the listeners set here are the
     * only ones.
     */
    public static void showSweatAlertMessage_upDate(final Activity activity, String title, String massage, String stringIDButton) {
        try {
            final AlertDialog alertDialog = CustomMaterialAlertDialog(activity, title, massage, stringIDButton, activity.getString(R.string.kheir), false);
            // TextView_dialogAcceptBtn was just assigned by the call above, so this listener lands
            // on the dialog now on screen.
            TextView_dialogAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Json_Url.Api_update));
                    activity.startActivity(browserIntent);
                }
            });
            TextView_dialogCancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Same shape as the update prompt, but accept opens the system location-source settings
     * screen.
     */
    public static void showSweatAlertMessage_openGPS(final Activity activity, String title, String massage, String stringIDButton) {
        try {
            final AlertDialog alertDialog = CustomMaterialAlertDialog(activity, title, massage, stringIDButton, "لغو", false);
            TextView_dialogAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    Intent onGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivity(onGPS);
                }
            });
            TextView_dialogCancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Accept dismisses the dialog, asks the system for the given permissions under
     * MY_PERMISSIONS_REQUEST and reports true; cancel reports false.
     */
    public static void showSweatAlertMessage_getRequestPermission(final Activity activity, String title, String massage, String stringIDButton, final int MY_PERMISSIONS_REQUEST, final String[] AccessPermision, final ActionAfterAlert actionAfterAlert) {
        try {
            final AlertDialog alertDialog = CustomMaterialAlertDialog(activity, title, massage, stringIDButton, activity.getString(R.string.kheir), false);
            TextView_dialogAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    ActivityCompat.requestPermissions(activity, AccessPermision, MY_PERMISSIONS_REQUEST);
                    // requestPermissions returns at once and the grant arrives later in the
                    // Activity's permission-result callback, so true here only means the user
                    // agreed to be asked.
                    actionAfterAlert.isTrue(true);
                    alertDialog.dismiss();
                }
            });
            TextView_dialogCancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionAfterAlert.isTrue(false);
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Yes/no question with its title and both button labels from string resources; the callback
     * gets true or false before the dialog is dismissed.
     */
    public static void showSweatAlertMessage_isTrue(Activity activity, String massage, final ActionAfterAlert isTrue) {
        try {
            final AlertDialog alertDialog = CustomMaterialAlertDialog(activity, activity.getString(R.string.dearUser), massage, activity.getString(R.string.bale), activity.getString(R.string.kheir), false);
            TextView_dialogAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isTrue.isTrue(true);
                    alertDialog.dismiss();
                }
            });
            TextView_dialogCancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isTrue.isTrue(false);
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Shows the R.array.typeTakeImageList entries as a single-choice list and passes the chosen
     * index to selectItem on accept; cancel closes without calling back.
     */
    public static void showSweatAlertMessage_selectImageFromCameraOrGallery(Activity activity, String title, final ActionAfterAlert isTrue) {
        final String[] typeData = activity.getResources().getStringArray(R.array.typeTakeImageList);
        // One-element array so the anonymous listeners can write and read the selection; it starts
        // at 0 to match the preselected first item, so accepting without touching the list reports
        // 0.
        final int[] singelItelSelected = {0};
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_material_dialobox, null, false);
            TextView t_title = view.findViewById(R.id.dialogTitle);
            TextView t_massage = view.findViewById(R.id.dialogMessage);
            TextView t_acceptBtn = view.findViewById(R.id.TextView_dialogAcceptBtn);
            TextView t_cancleBtn = view.findViewById(R.id.TextView_dialogCancleBtn);
            TextView_dialogAcceptBtn = t_acceptBtn;
            TextView_dialogCancleBtn = t_cancleBtn;
            // Unlike CustomMaterialAlertDialog, the cancel button is always shown here, with a
            // fixed literal label.
            t_cancleBtn.setVisibility(View.VISIBLE);
            t_cancleBtn.setText("انصراف");
            t_title.setText(title);
            t_acceptBtn.setText(activity.getString(R.string.iSelected));

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setView(view);
            builder.setCancelable(false);
            // Each tap only records the index; nothing reaches the caller until accept is pressed.
            builder.setSingleChoiceItems(typeData, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    singelItelSelected[0] = i;
                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            t_acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    isTrue.selectItem(singelItelSelected[0]);
                    alertDialog.dismiss();
                }
            });
            t_cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        } catch (Exception e) {
            Log.e("error_SweetAlertDialog", e.getMessage());
        }


    }

    /**
     * Inflates the shared layout, sets title, message and labels, then creates and shows the
     * dialog and returns it so callers can dismiss it from their own listeners.
     */
    private static AlertDialog CustomMaterialAlertDialog(final Activity activity, String title, String massage, String stringIDButton, String stringCancleButton, boolean isCancel) {

        View view = LayoutInflater.from(activity).inflate(R.layout.custom_material_dialobox, null, false);
        TextView t_title = view.findViewById(R.id.dialogTitle);
        TextView t_massage = view.findViewById(R.id.dialogMessage);
        TextView t_acceptBtn = view.findViewById(R.id.TextView_dialogAcceptBtn);
        TextView t_cancleBtn = view.findViewById(R.id.TextView_dialogCancleBtn);
        TextView_dialogAcceptBtn = t_acceptBtn;
        TextView_dialogCancleBtn = t_cancleBtn;

        // A null label leaves the cancel view as the layout defines it; callers wanting two
        // buttons pass a label.
        if (stringCancleButton != null) {
            t_cancleBtn.setVisibility(View.VISIBLE);
            t_cancleBtn.setText(stringCancleButton);
        }
        t_title.setText(title);
        t_massage.setText(massage);
        t_acceptBtn.setText(stringIDButton);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setView(view);
        // Back presses and outside touches do not close it, so it closes only when a button
        // listener calls dismiss.
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // With isCancel false the accept button gets no listener here, and the caller must set one
        // through TextView_dialogAcceptBtn for accept to do anything.
        if (isCancel) {
            t_acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }
        return alertDialog;
    }


    /**
     * Yes/no and permission dialogs call isTrue and the image choice calls selectItem, so
     * implementers leave the unused method empty.
     */
    public interface ActionAfterAlert {
        void isTrue(Boolean isTrue);

        void selectItem(int item);
    }
}
