/*
 * Opens the first camera with the wanted facing, applies the supported settings nearest to those
 * requested, and starts its preview on a given surface. Preview frames arrive in two reusable
 * buffers; FrameProcessor keeps only the newest, and its own thread wraps it as a detector frame
 * and hands the buffer back. start and stop serialize on cameraLock, and stop ends the processing
 * thread before releasing the camera, since that thread returns buffers to it.
 */
package com.ralderia.common.ui.barcodescanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opens the camera with the requested facing, preview size, frame rate, focus and flash, previews
 * it on a surface and hands each preview frame to the detector on a thread of its own.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";

    private final Context context;
    private final Detector<?> detector;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    /**
     * Guards start and stop; camera is also volatile because the processing thread reads it
     * without this lock.
     */
    private final Object cameraLock = new Object();
    private volatile Camera camera;
    private Thread processingThread;
    private FrameProcessor frameProcessor;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * Each setter writes straight into the one instance build returns, so calls made after build
     * still change that source and take effect at its next start.
     */
    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        /**
         * A null mode leaves the camera's own focus mode.
         */
        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        /**
         * A null mode leaves the camera's own flash mode.
         */
        public Builder setFlashMode(String mode) {
            cameraSource.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera and starts the preview on the holder's surface; does nothing if started.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return this;
            }
            // openCamera also creates frameProcessor, so the thread must be made after it.
            camera = openCamera();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            processingThread = new Thread(frameProcessor, "CameraSource frames");
            processingThread.start();
            return this;
        }
    }

    /**
     * Stops the preview and frees the camera; the source can be started again.
     */
    public void stop() {
        synchronized (cameraLock) {
            // Finishing and joining the processing thread first means no buffer is handed back to
            // a released camera.
            if (frameProcessor != null) {
                frameProcessor.finish();
            }
            if (processingThread != null) {
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Stops the source and frees the detector; the source can't be used after this.
     */
    public void release() {
        stop();
        // Freed only after stop has joined the processing thread, so no frame is still inside the
        // detector.
        detector.release();
    }

    private Camera openCamera() throws IOException {
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first camera whose facing matches; with none, IOException is thrown rather
        // than opening another camera.
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No camera with facing " + facing);
        }
        Camera newCamera = Camera.open(cameraId);
        Camera.Parameters parameters = newCamera.getParameters();

        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // NV21 is the format the frames are declared as when they reach the detector, so the two
        // must agree.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Unsupported modes are skipped, so the camera keeps its own mode instead of rejecting the
        // parameters.
        if (focusMode != null && supports(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && supports(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        int rotation = rotationDegrees(info);
        parameters.setRotation(rotation);
        newCamera.setParameters(parameters);
        // A front camera's preview is mirrored, so it takes the opposite turn: a rotation of 90
        // gives 270, and 0 stays 0.
        newCamera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - rotation) % 360 : rotation);

        // Read back after setParameters so the buffers and frames match the size the camera
        // reports, not the one asked for.
        Camera.Size previewSize = newCamera.getParameters().getPreviewSize();
        // rotation / 90 turns degrees into quarter turns, 0 to 3.
        frameProcessor = new FrameProcessor(previewSize.width, previewSize.height, rotation / 90);
        // NV21 has 12 bits per pixel, so 1280 by 720 gives 1382400 bytes, plus one.
        int bufferSize = previewSize.width * previewSize.height
                * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        newCamera.setPreviewCallbackWithBuffer(frameProcessor);
        // With two buffers the camera fills one while the detector reads the other; when both are
        // held, one pending, the camera skips frames until one comes back.
        newCamera.addCallbackBuffer(new byte[bufferSize]);
        newCamera.addCallbackBuffer(new byte[bufferSize]);
        return newCamera;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Distance is the sum of the width and height gaps: against 1024 by 768, 1280 by
                // 720 scores 304 and 800 by 600 scores 392, so 1280 by 720 wins; on a tie the
                // first listed stays. A null result leaves the camera's size.
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // Camera rates are in thousandths of a frame per second, so 30 becomes 30000; a range of
        // 15000 to 30000 scores 15000, one of 30000 to 30000 scores 0.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                        + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    /**
     * How far the camera image is turned from the display as it is held now.
     */
    private int rotationDegrees(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayDegrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                displayDegrees = 90;
                break;
            case Surface.ROTATION_180:
                displayDegrees = 180;
                break;
            case Surface.ROTATION_270:
                displayDegrees = 270;
                break;
            default:
                displayDegrees = 0;
                break;
        }
        // A front camera turns with the display, a back camera against it: back mounted at 90 with
        // display at 90 gives 0, front at 270 with display at 90 gives 0, back at 0 with display
        // at 270 gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + displayDegrees) % 360;
        }
        return (info.orientation - displayDegrees + 360) % 360;
    }

    /**
     * Keeps only the newest preview frame and feeds it to the detector; an older frame that the
     * detector did not reach goes back to the camera.
     */
    private class FrameProcessor implements Runnable, Camera.PreviewCallback {
        private final int width;
        private final int height;
        private final int rotation;
        private final Object lock = new Object();
        private boolean active = true;
        /**
         * The newest frame not yet taken by the processing thread, or null; guarded by lock.
         */
        private byte[] pending;
        private int frameId;

        FrameProcessor(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }

        void finish() {
            synchronized (lock) {
                active = false;
                lock.notifyAll();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera source) {
            synchronized (lock) {
                if (pending != null) {
                    // The older frame was never processed; returning its buffer keeps the camera
                    // supplied.
                    source.addCallbackBuffer(pending);
                }
                pending = data;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (lock) {
                    // The loop guards against spurious wakeups; an interrupt ends the thread.
                    while (active && pending == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // Once finished, a pending frame is dropped unprocessed.
                    if (!active) {
                        return;
                    }
                    data = pending;
                    // Clearing pending means onPreviewFrame will not hand this buffer back while
                    // the detector still reads it.
                    pending = null;
                }
                try {
                    // The buffer is wrapped, not copied, so it goes back to the camera only after
                    // receiveFrame returns.
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                            .setId(frameId++)
                            .setTimestampMillis(SystemClock.elapsedRealtime())
                            .setRotation(rotation)
                            .build();
                    detector.receiveFrame(frame);
                } catch (RuntimeException e) {
                    Log.e(TAG, "The detector failed on a frame", e);
                } finally {
                    // stop() waits for this thread before it frees the camera
                    camera.addCallbackBuffer(data);
                }
            }
        }
    }
}
