package com.bridazo.test.module.appprotect.lockscreen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.dalvevan.cleaner.fast.power.AppContext;
import com.dalvevan.cleaner.fast.power.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the intruder selfie: made visible after the wrong tries, it snaps the front camera once
 * and stores the JPEG under filesDir/"Intruder Selfies"/package/, where IntruderPhotoManager
 * lists the photos.
 */
public class SnapSurfaceView extends SurfaceView {
    public interface OnPhotoTakenListener {
        void onPhotoTaken();

        void onPhotoFailed();
    }

    private OnPhotoTakenListener listener;
    private String intrudePackageName;
    private Camera camera;

    public SnapSurfaceView(Context context) {
        super(context);
    }

    public SnapSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTakenListener(OnPhotoTakenListener listener) {
        this.listener = listener;
    }

    public void setIntrudePackageName(String packageName) {
        this.intrudePackageName = packageName;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && camera == null) {
            takePhoto();
        }
    }

    private void takePhoto() {
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
                break;
            }
        }
        if (front < 0 || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            failed();
            return;
        }
        try {
            camera = Camera.open(front);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    File dir = new File(AppContext.getContext().getFilesDir() + "/Intruder Selfies/"
                            + (intrudePackageName == null ? "" : intrudePackageName));
                    try {
                        dir.mkdirs();
                        FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
                        out.write(data == null ? new byte[0] : data);
                        out.close();
                        release();
                        if (listener != null) {
                            listener.onPhotoTaken();
                        }
                    } catch (Exception e) {
                        Logger.debug("LockLog.SnapSurfaceView", "save failed " + e);
                        failed();
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug("LockLog.SnapSurfaceView", "camera failed " + e);
            failed();
        }
    }

    private void failed() {
        release();
        if (listener != null) {
            listener.onPhotoFailed();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
