/*
 * Shows uploaded images as thumbnails, and tapping one opens it in a zoom view on the hosting
 * screen. Each bound row loads its URL through B_Set_ImageView. The click handler casts the
 * activity to ViewImageUploaded, loads the same URL into that screen's B_ZoomImage_zoom view and
 * makes the view visible.
 */
package com.galdeza.a4bazservicer.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.a4bazservicer.B_Functions.Api.ImageGallery;
import com.galdeza.a4bazservicer.B_Functions.B_Set_ImageView;
import com.galdeza.a4bazservicer.Job.ViewImageUploaded;
import com.galdeza.a4bazservicer.R;

import java.util.ArrayList;

public class Adapter_imageGallery extends RecyclerView.Adapter<Adapter_imageGallery.ViewHolder> {

    /**
     * Used both to load images and, on tap, as the ViewImageUploaded that owns the zoom view, so
     * it must be that type or the cast throws ClassCastException.
     */
    Activity activity;
    private ArrayList<ImageGallery> arrayList = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView AppCompatImageView_image;

        public ViewHolder(View itemView) {
            super(itemView);
            AppCompatImageView_image = itemView.findViewById(R.id.AppCompatImageView_image);
        }
    }

    /**
     * Gives each position its own view type, so no holder is reused for another image.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public Adapter_imageGallery(Activity activity_, ArrayList<ImageGallery> arrayList_) {
        activity = activity_;
        arrayList = arrayList_;
    }

    @Override
    public Adapter_imageGallery.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_image_gallery_on_tiket, parent, false);
        Adapter_imageGallery.ViewHolder viewHolder = new Adapter_imageGallery.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Adapter_imageGallery.ViewHolder holder, final int position) {
        // The image load is started by building a B_Set_ImageView, and the object itself is not
        // kept.
        new B_Set_ImageView(holder.AppCompatImageView_image, arrayList.get(position).getUrl(), activity, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is loaded into the zoom view before it is shown, so the view appears
                // with this image rather than whatever it held before.
                B_Set_ImageView.SetImage_Zoom(((ViewImageUploaded) activity).B_ZoomImage_zoom, arrayList.get(position).getUrl(), activity, true);
                ((ViewImageUploaded) activity).B_ZoomImage_zoom.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Returns the live size of the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
