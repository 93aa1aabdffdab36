/*
 * Shows a camera preview in a SurfaceView. The constructor stores the camera, its id and the
 * preview and autofocus callbacks, and registers the view for surface events. onMeasure grows one
 * side so the view matches the aspect of the first supported preview size. surfaceCreated attaches
 * the camera and sets the display orientation from the window rotation, and surfaceChanged
 * restarts the preview with that size, the preview callback and autofocus. surfaceDestroyed clears
 * the camera reference.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {

    public SurfaceHolder holder;
    public Camera camera;
    public Camera.PreviewCallback previewCallback;
    public Camera.AutoFocusCallback autoFocusCallback;
    public int cameraId;
    public Context context;

    public CameraPreview(Context context, Camera camera, int cameraId,
                         Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback) {
        super(context);

        this.context = context;
        this.camera = camera;
        this.cameraId = cameraId;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;

        holder = getHolder();
        if (holder != null) {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int level = LogConfig.logLevel;
        if (camera == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        Camera.Size previewSize = camera.getParameters()
                .getSupportedPreviewSizes().get(0);
        // The ratio is the long side over the short side, so it is at least 1 whatever the
        // camera's orientation; 1920x1080 gives 16/9.
        float aspectRatio = (float) Math.max(previewSize.height,
                previewSize.width)
                / Math.min(previewSize.height, previewSize.width);

        int measuredWidth = getDefaultSize(0, widthMeasureSpec);
        int measuredHeight = getDefaultSize(0, heightMeasureSpec);

        // Either side only grows. With ratio 16/9, a 1920x1000 spec gives a height of
        // 1920/(16/9)=1080, which is at least 1000, so the height becomes 1080. A 1500x1000 spec
        // gives 843, which is under 1000, so the width becomes 1000*16/9=1777.
        if (measuredHeight < measuredWidth) {
            int height = (int) (measuredWidth / aspectRatio);
            if (height < measuredHeight) {
                measuredWidth = (int) (measuredHeight * aspectRatio);
            } else {
                measuredHeight = height;
            }
        } else {
            int width = (int) (measuredHeight / aspectRatio);
            if (width < measuredWidth) {
                measuredHeight = (int) (measuredWidth * aspectRatio);
            } else {
                measuredWidth = width;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setCameraDisplayOrientation(Camera camera) {
        int rotation = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int windowRotation = windowManager.getDefaultDisplay().getRotation();

        // Maps the display rotation constant to degrees; any other value leaves rotation at 0.
        switch (windowRotation) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        int orientation;
        // The front camera result is mirrored. For a front camera with orientation 270 and
        // rotation 0, (270+0)%360=270 becomes (360-270)%360=90. For a back camera with orientation
        // 90 and rotation 90, (90-90+360)%360=0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (cameraInfo.orientation + rotation) % 360;
            orientation = (360 - orientation) % 360;
        } else {
            orientation = (cameraInfo.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(orientation);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // There is no preview to restart until the surface exists.
        if (holder.getSurface() == null) return;
        try {
            // Stopping can throw when no preview is running; the exception is ignored so the
            // restart below still happens.
            camera.stopPreview();
        } catch (Exception e) {
        }

        // Any exception from setting parameters through autofocus is caught here and not rethrown.
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);

            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            int level = LogConfig.logLevel;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
            setCameraDisplayOrientation(camera);
        } catch (IOException e) {
            int level = LogConfig.logLevel;
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        int level = LogConfig.logLevel;
        // With the reference cleared, onMeasure falls back to default measuring.
        camera = null;
    }

}
