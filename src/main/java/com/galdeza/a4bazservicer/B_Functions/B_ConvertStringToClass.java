/*
 * Turns a class name relative to the app's package into a Class: context.getPackageName() plus "."
 * plus CLASSNAME is loaded with Class.forName. A missing class returns null after printing the
 * stack trace, and the attempted name is logged either way.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.content.Context;
import android.util.Log;

public class B_ConvertStringToClass {

       Context context;

    public B_ConvertStringToClass(Context context) {
        this.context = context;
    }


    public Class Convert( String CLASSNAME) {
        Class cls = null;
        String _package_and_class = "";
        try {
            String packageName = context.getPackageName();
            _package_and_class = packageName + "." + CLASSNAME;
            cls = Class.forName(_package_and_class);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("new_Name_Class: ", _package_and_class);
        return cls;
    }
}
