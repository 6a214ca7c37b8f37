/*
 * Screen for the in-app camera: after inflating its layout it finds the preview area and the take,
 * switch and thumbnail views. It hands them to a new B_CameraAction, which opens the camera and
 * wires the buttons, and it makes the thumbnail open the full-size preview.
 */
package com.galdeza.a4bazservicer.Camera;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.galdeza.a4bazservicer.R;

public class TakeImageByCamera extends AppCompatActivity
{
    //LinearLayout
    LinearLayout LinearLayout_cameraPreview;
    //AppCompatImageView
    AppCompatImageView AppCompatImageView_take_btn, AppCompatImageView_switch_btn, AppCompatImageView_smallPerview;

    B_CameraAction cameraAction;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_image_by_camera);

        DefindeWidget();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void DefindeWidget()
    {


        //LinearLayout
        LinearLayout_cameraPreview = findViewById(R.id.LinearLayout_cameraPreview);
        //AppCompatImageView
        AppCompatImageView_take_btn = findViewById(R.id.AppCompatImageView_take_btn);
        AppCompatImageView_switch_btn = findViewById(R.id.AppCompatImageView_switch_btn);
        AppCompatImageView_smallPerview = findViewById(R.id.AppCompatImageView_smallPerview);

        // Runs only after every view is found, since the views are passed straight into
        // RunCameraCustomaize.
        RunCamera();

        AppCompatImageView_smallPerview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the full-size screen only once a photo exists in customBitmap.
                cameraAction.ChangIntent();
            }
        });
    }


    private void RunCamera()
    {
        // Keeps the screen awake while this window shows the live preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cameraAction = new B_CameraAction(TakeImageByCamera.this);
        cameraAction.RunCameraCustomaize(LinearLayout_cameraPreview, AppCompatImageView_take_btn, AppCompatImageView_switch_btn, AppCompatImageView_smallPerview);
    }

}
