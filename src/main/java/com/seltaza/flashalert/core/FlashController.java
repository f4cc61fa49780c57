/*
 * Blinks the camera flash as a torch, through a process-wide singleton. Callers set context,
 * durations, count and force flag through configure, and then call run, which loops and sleeps on
 * whatever thread calls it; stop ends the loop early. On API 23 and later the torch is switched
 * through CameraManager on the first camera id, while below that run opens the legacy Camera and
 * toggles its flash mode through parameters. The idle flag is the state shared by run, stop and
 * isRunning, and torchOn keeps on and off calls from repeating a state already set.
 */
package com.seltaza.flashalert.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

public class FlashController implements Runnable {

    /**
     * Shared singleton, created lazily by configure or getInstance; it is public, so other code
     * can read or replace it directly.
     */
    public static FlashController instance;
    private Context context;
    private Camera camera;
    private Camera.Parameters parameters;
    /**
     * Last torch state this class set; turnOnTorch and turnOffTorch act only when it differs from
     * the requested state.
     */
    private boolean torchOn = false;
    /**
     * True whenever no run loop is active; it is volatile because stop may flip it from another
     * thread while run sleeps, and the loop ends at its next check.
     */
    private volatile boolean idle = true;
    public volatile boolean enabled = true;
    private int cycles;
    private boolean forceFlash;

    /**
     * The constructor overwrites these with 500 ms because it runs after the field initializers;
     * configure then replaces them again.
     */
    private int onDuration = 200;
    private int offDuration = 200;
    private int repeatCount = 0;

    /**
     * Private constructor for singleton (FlashController)
     */
    private FlashController() {
        onDuration = 500;
        offDuration = 500;
        repeatCount = 0;
    }

    /**
     * Configure the flash alert.
     *
     * @param onDuration The flash on duration in flash iteration.
     * @param offDuration The flash off duration in flash iteration.
     * @param count The number of flash iterations. If value = 0,
     *              it will do infinite flashing.
     * @param force The force-flash flag.
     * @return The FlashController singleton object.
     */
    public static FlashController configure(Context context, int onDuration, int offDuration, int count, boolean force) {
        if (instance == null) {
            instance = new FlashController();
        }
        // Every call overwrites all five settings on the one shared instance; run reads the
        // durations and repeatCount afresh on each pass, so reconfiguring during a run changes the
        // rhythm partway through.
        instance.setContext(context);
        instance.setForceFlash(force);
        instance.setOnDuration(onDuration);
        instance.setOffDuration(offDuration);
        instance.setRepeatCount(count);
        return instance;
    }

    public static FlashController getInstance() {
        if (instance == null) {
            instance = new FlashController();
        }
        return instance;
    }

    private void openCamera() {
        // Any Camera already held is released first, so at most one legacy handle is kept; if
        // Camera.open throws, the exception is printed and camera stays null, which makes the
        // pre-API 23 torch methods do nothing.
        if (camera != null) {
            try {
                camera.release();
                camera = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (camera == null) {
            try {
                camera = Camera.open();
                parameters = camera.getParameters();

                // On models whose name contains Nexus, a throwaway SurfaceTexture is attached as
                // the preview target before startPreview; an IOException from this is ignored and
                // the preview starts anyway.
                if (Build.MODEL.contains("Nexus")) {
                    try {
                        camera.setPreviewTexture(new SurfaceTexture(100));
                    } catch (IOException e) {
                        /* squelch */
                    }
                }
                camera.startPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setForceFlash(boolean forceFlash) {
        this.forceFlash = forceFlash;
    }

    public void setOffDuration(int offDuration) {
        this.offDuration = offDuration;
    }

    public void setOnDuration(int onDuration) {
        this.onDuration = onDuration;
    }

    public boolean isForceFlash() {
        return forceFlash;
    }

    public boolean isRunning() {
        return !idle;
    }

    /**
     * Only requests the end: a running loop notices at its next idle check, so the torch may keep
     * blinking for up to one on-plus-off period before run switches it off and releases the
     * camera. Calling it while nothing runs just leaves idle true.
     */
    public void stop() {
        idle = true;
        cycles = 0;
    }

    public void turnOffTorch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager camManager;
            if (torchOn) {
                try {
                    // This reads the context from the singleton, so configure or setContext must
                    // have run first; the first id from getCameraIdList is taken as the flash
                    // camera.
                    camManager = (CameraManager) instance.getContext().getSystemService(Context.CAMERA_SERVICE);
                    torchOn = false;
                    if (camManager != null) {
                        camManager.setTorchMode(camManager.getCameraIdList()[0], false);
                    }
                }
                catch (CameraAccessException e) {
                    Log.e("Constraints", e.toString());
                }
            }
        }
        else {
            // Below API 23 this needs the Camera and parameters that openCamera set up; without
            // them it does nothing and torchOn keeps its value.
            if (torchOn && camera != null && parameters != null) {
                try {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    torchOn = false;
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void turnOnTorch() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CameraManager camManager;
            if (!torchOn) {
                try {
                    camManager = (CameraManager) instance.getContext().getSystemService(Context.CAMERA_SERVICE);
                    torchOn = true;

                    if (camManager != null) {
                        camManager.setTorchMode(camManager.getCameraIdList()[0], true);
                    }
                }
                catch (CameraAccessException e) {
                    Log.e("Constraints", e.toString());
                }
            }
        }
        else {
            if (!torchOn && camera != null && parameters != null) {
                try {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    torchOn = true;
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        // If a run is already active, this call returns at once.
        if(idle){
            idle = false;
            // From API 23 CameraManager drives the torch, which an open Camera would hold busy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openCamera();
            }
            // A repeatCount of 0 means blink until stop; for example, onDuration 500, offDuration
            // 500 and repeatCount 3 give three flashes over about 3000 ms before cleanup.
            if(repeatCount == 0){
                while (!idle){
                    turnOnTorch();
                    SystemClock.sleep(onDuration);
                    turnOffTorch();
                    SystemClock.sleep(offDuration);
                }
            }
            else {
                for(int i = 0; i < repeatCount; i++){
                    // Checked before each flash, so stop also cuts a counted run short.
                    if(idle){
                        break;
                    }
                    turnOnTorch();
                    SystemClock.sleep(onDuration);
                    turnOffTorch();
                    SystemClock.sleep(offDuration);
                }
            }
            // Makes sure the torch ends off before the legacy Camera is stopped and released.
            turnOffTorch();
            if (camera != null) {
                try {
                    camera.stopPreview();
                }
                catch (RuntimeException runtimeException) {
                    // preview may already be stopped
                }
                try {
                    camera.release();
                    camera = null;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set only after cleanup, so isRunning reports true until the camera has been
            // released.
            idle = true;
        }
    }

}
