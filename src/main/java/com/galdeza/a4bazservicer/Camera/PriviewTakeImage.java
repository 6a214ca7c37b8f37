/*
 * Full-screen view of the last in-app camera shot: on creation it inflates its layout and puts the
 * static B_CameraAction.customBitmap into its image view, so that field must be set before this
 * screen starts.
 */
package com.galdeza.a4bazservicer.Camera;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.galdeza.a4bazservicer.R;

public class PriviewTakeImage extends AppCompatActivity
{

    AppCompatImageView AppCompatImageView_perview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priview_take_image);

        DefindeWidget();

    }


    private void DefindeWidget()
    {
        //AppCompatImageView
        AppCompatImageView_perview = findViewById(R.id.AppCompatImageView_perview);
        AppCompatImageView_perview.setImageBitmap(B_CameraAction.customBitmap);


    }

}
