/*
 * Changes the enabled state of every descendant of a view group, depth-first. The root group
 * passed in is not itself changed, and a null root returns at once.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.view.View;
import android.view.ViewGroup;

public class B_DesableActivity {

    /**
     * Enables or disables every view under viewGroup, at any depth.
     */
    public static void DisableEnableControls(boolean enable, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                // A nested group has already been set through its own setEnabled call above. The
                // recursion then reaches its children, down to any depth.
                DisableEnableControls(enable, (ViewGroup) child);
            }
        }
    }
}
