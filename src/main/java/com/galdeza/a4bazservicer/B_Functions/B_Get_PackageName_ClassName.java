/*
 * Records, once in the constructor, the package and class name of the top activity in the most
 * recent running task, found with ActivityManager.getRunningTasks(1). The getters return that
 * snapshot and never refresh it. Both values stay "" when context is null, no task comes back, or
 * reading the task fails.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class B_Get_PackageName_ClassName {

    String PackageName = "";
    String ClassName = "";
    Context context;

    public B_Get_PackageName_ClassName(Context context) {
        this.context = context;
        getTopActivity();
    }


    private void getTopActivity() {
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // On newer Android releases this call reports only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
            if (taskList != null && !taskList.isEmpty()) {
                try {
                    PackageName = taskList.get(0).topActivity.getPackageName();
                    ClassName = taskList.get(0).topActivity.getClassName();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getPackageName() {
        return PackageName;
    }
    public String getClassName() {
        return ClassName;
    }
}
