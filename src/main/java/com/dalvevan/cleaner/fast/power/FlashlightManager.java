package com.dalvevan.cleaner.fast.power;

import android.hardware.Camera;
import android.view.SurfaceView;

/**
 * State of the toggle's flashlight. From Android M the torch is switched by CameraManager and only
 * torchOn is kept here; before M the torch needs an open camera with a preview surface
 * (cameraSession on previewView).
 */
public final class FlashlightManager {
    public SurfaceView previewView;
    public boolean surfaceMode;
    public boolean torchOn;
    public CameraSession cameraSession;

    public static final class FlashlightHolder {
        private static final FlashlightManager instance = new FlashlightManager();

        public static FlashlightManager getInstance() {
            return instance;
        }
    }

    /** An open camera showing its preview on previewView. */
    @SuppressWarnings("deprecation")
    public static final class CameraSession {
        final Camera camera;

        CameraSession(Camera camera) {
            this.camera = camera;
        }

        public boolean isReady() {
            return camera != null;
        }

        public void release() {
            camera.stopPreview();
            camera.release();
        }
    }

    /** Opens the camera with this id on previewView; false when the camera cannot be opened. */
    @SuppressWarnings("deprecation")
    public boolean openCamera(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            if (previewView != null && !surfaceMode) {
                camera.setPreviewDisplay(previewView.getHolder());
            }
            camera.startPreview();
            cameraSession = new CameraSession(camera);
            return true;
        } catch (Exception e) {
            Logger.log("FlashlightManager", "openCamera failed: " + e);
            if (camera != null) {
                camera.release();
            }
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void turnOn() {
        if (cameraSession != null && cameraSession.isReady()) {
            Camera.Parameters parameters = cameraSession.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            cameraSession.camera.setParameters(parameters);
        }
        torchOn = true;
    }

    @SuppressWarnings("deprecation")
    public void turnOff() {
        if (cameraSession != null && cameraSession.isReady()) {
            cameraSession.release();
            cameraSession = null;
        }
        torchOn = false;
    }
}
