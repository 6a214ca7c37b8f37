/*
 * Toggles a loading state. SetLoding shows the progress layout and disables the controls under
 * lineMain through B_DesableActivity; UnSetLoding hides it and re-enables them, so the two calls
 * come in pairs.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.view.View;
import android.widget.LinearLayout;

public class B_Loding {

    public static void SetLoding(LinearLayout LinearLayout_progressBar, LinearLayout lineMain) {
        LinearLayout_progressBar.setVisibility(View.VISIBLE);
        B_DesableActivity.DisableEnableControls(false, lineMain);
    }


    public static void UnSetLoding(LinearLayout LinearLayout_progressBar, LinearLayout lineMain) {
        LinearLayout_progressBar.setVisibility(View.GONE);
        B_DesableActivity.DisableEnableControls(true, lineMain);
    }

}
