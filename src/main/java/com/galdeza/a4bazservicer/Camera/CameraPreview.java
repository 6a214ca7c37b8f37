/*
 * Ties the camera passed in to this view's surface through the holder callbacks: the preview
 * starts once the surface exists, is stopped and started again on each change, and stops when the
 * surface goes away.
 */
package com.galdeza.a4bazservicer.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the live picture of a camera. The camera is released when this view leaves the window.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
{

    Camera mCamera;

    public CameraPreview(Context context, Camera camera)
    {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        StartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (holder.getSurface() == null)
        {
            return;
        }
        try
        {
            // Stopping first lets setPreviewDisplay take the changed surface; the camera may not
            // be previewing yet, so a failure here is ignored.
            mCamera.stopPreview();
        }
        catch (Exception e)
        {
        }
        StartPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try
        {
            mCamera.stopPreview();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // A released camera can't be used again, so a view attached again later would need a new
        // camera.
        mCamera.release();
    }

    private void StartPreview(SurfaceHolder holder)
    {
        try
        {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        }
        catch (Exception e)
        {
            Log.e("Error_CameraPreview", e.getMessage() + " ");
        }
    }
}
