/*
 * Maps a drawable name to its resource id with Resources.getIdentifier. String.valueOf turns a
 * null name into "null", so null, "null" and empty names all use new_0_defult_icon, as does a name
 * with no matching drawable; 0 comes back only if that default is missing too.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class B_SetDrawableImage_by_name {

    public static int SetDrawableImage(Context context, String image_Name) {
        int resourceId;
        Resources resources = context.getResources();
        String Name_img_avatar = String.valueOf(image_Name);
        String imgName_ = (!Name_img_avatar.isEmpty() && !String.valueOf(Name_img_avatar).equals("null") && Name_img_avatar != null) ? Name_img_avatar : "new_0_defult_icon";
        resourceId = resources.getIdentifier(imgName_, "drawable", context.getPackageName());
        Log.i("resourceId", String.valueOf(resourceId));


        // if resourceId=0 set defult image ...maybe not load imagName
        if (resourceId == 0) {
            resourceId = resources.getIdentifier("new_0_defult_icon", "drawable", context.getPackageName());
        }

        return resourceId;
    }
}
