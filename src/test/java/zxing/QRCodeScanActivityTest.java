/*
 * Builds a camera preview frame that holds a QR code and feeds it to the scanner through the
 * camera's shadow. The test then expects the activity to finish with RESULT_OK and the decoded
 * text in its "result" extra.
 */
package zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renritix.post.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class QRCodeScanActivityTest extends AppTestBase {

    @Test
    public void decodesPreviewFrameAndReturnsText() throws Exception {
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        // The camera is read by reflection because the activity does not expose it; its shadow is
        // what delivers the frame.
        Field field = QRCodeScanActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 frame: the luminance plane holds the code (black 0, white 255), then the chroma plane
        BitMatrix code = new QRCodeWriter().encode("SF1234567890", BarcodeFormat.QR_CODE, size.width, size.height);
        // An NV21 frame takes width*height*3/2 bytes. A 640x480 preview, for example, gives 307200
        // luminance bytes followed by 153600 chroma bytes, which are left at zero.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // (byte) 255 is -1 as a Java byte, but the decoder reads the byte unsigned as
                // white.
                frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("SF1234567890", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
