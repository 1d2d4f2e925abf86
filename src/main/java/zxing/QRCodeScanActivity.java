/*
 * Camera scan screen. onResume opens the camera, and the preview starts once both the camera and
 * the preview surface exist, whichever comes second. Each preview frame is decoded as it is and,
 * if that fails, as a copy rotated a quarter turn, with one MultiFormatReader reused for both. The
 * decoded flag stops further frames and keeps the camera from reopening after a result. onPause
 * and onDestroy release the camera.
 */
package zxing;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.utils.SystemUtil;

import java.io.IOException;

/**
 * 扫码：相机预览的每一帧（NV21）交给zxing解码，第一次解出后返回RESULT_OK，extra "result"为扫描内容
 */
public class QRCodeScanActivity extends YCBaseFragmentActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Shared by all frames; decode resets it after every attempt so no state carries over.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Preview frame size, read when the camera opens; each frame is checked against it before
     * decoding.
     */
    private int previewWidth, previewHeight;
    /**
     * Set once a code is read; later frames and resumes then do nothing.
     */
    private boolean decoded;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle("扫一扫");
        setSupportActionBar(toolbar);
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    private void openCamera() {
        // Returns early when the camera is already held or a result exists, so a second open is
        // never attempted.
        if (camera != null || decoded) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws when the
            // camera is unavailable; both cases end here as null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            SystemUtil.showToast(mContext, "无法打开相机");
            finish();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only where supported, since an unsupported mode makes
        // setParameters throw.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // setDisplayOrientation turns only the on-screen image; frame data keep the sensor's
        // orientation, which is why onPreviewFrame also tries a rotated copy.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            camera.setDisplayOrientation(90);
        }
        // The callback is registered before the preview starts so the first frames are delivered.
        camera.setPreviewCallback(this);
        // If the surface already exists the preview starts now; otherwise surfaceCreated starts
        // it.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface, but the camera stays open; surfaceCreated restarts
        // the preview on the next surface.
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // NV21 frames hold width*height luminance bytes first, then chroma; shorter data cannot
        // hold a full luminance plane and is skipped.
        if (decoded || data == null || previewWidth <= 0 || data.length < previewWidth * previewHeight) {
            return;
        }
        // 竖屏时条码在帧里是横过来的，原方向解不出再试旋转90度（只用亮度平面）
        String text = decode(data, previewWidth, previewHeight);
        if (text == null) {
            text = decode(rotate(data, previewWidth, previewHeight), previewHeight, previewWidth);
        }
        if (text == null) {
            return;
        }
        // Set before finish so that frames already queued return at the first check.
        decoded = true;
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    private String decode(byte[] luminance, int width, int height) {
        try {
            // The full frame is both the data size and the crop, so only the first width*height
            // bytes are read and the chroma after them is ignored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                    0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after both success and failure, so the next frame starts from a fresh reader
            // state.
            reader.reset();
        }
    }

    /**
     * 亮度平面顺时针旋转90度，结果宽height、高width
     */
    private static byte[] rotate(byte[] data, int width, int height) {
        // The output holds only the luminance plane, and pixel (x, y) moves to row x, column
        // height-1-y. For example, with width 4 and height 2, (0,0) lands at index 0*2+2-1-0 = 1,
        // the end of the first output row of length 2.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }
}
