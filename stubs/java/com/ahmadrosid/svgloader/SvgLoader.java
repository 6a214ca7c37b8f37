// Stand-in for the SvgLoader library, which no registry serves: a small working replacement. Android's framework
// cannot decode SVG, so load() only shows the loading placeholder and keeps it.
package com.ahmadrosid.svgloader;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

public class SvgLoader {

    private int placeHolderLoading;

    public static SvgLoader pluck() {
        return new SvgLoader();
    }

    public SvgLoader with(Activity activity) {
        return this;
    }

    public SvgLoader setPlaceHolder(int loading, int error) {
        placeHolderLoading = loading;
        return this;
    }

    public void load(String url, ImageView target) {
        Log.i("SvgLoader", "keeps the placeholder for " + url);
        target.setImageResource(placeHolderLoading);
    }
}
