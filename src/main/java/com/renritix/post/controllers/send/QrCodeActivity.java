/*
 * Shows a freight amount and a QR code built from the "qrcode" string passed in, and saves a
 * snapshot of that code to a public pictures folder on request. bindParam reads qrcode, freight
 * and tracking_id. onCreate waits for ivQrCode's first pre-draw so its width is known, makes the
 * view square, and encodes the string at that size into qrBitmap. saveImgToSD draws ivQrCode into
 * a new bitmap, writes it through saveFile, and asks the media scanner to index the file.
 * onDestroy recycles qrBitmap.
 */
package com.renritix.post.controllers.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.renritix.post.R;
import com.renritix.post.controllers.base.YCBaseFragmentActivity;
import com.renritix.post.utils.StringUtil;
import com.renritix.post.utils.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.tvSaveImg)
    TextView tvSaveImg;

    @Bind(R.id.ivQrCode)
    ImageView ivQrCode;

    private String qrCodeUrl;
    private String freight;
    private String trackingId;
    private Bitmap qrBitmap;

    /**
     * The view must already be laid out. A zero width or height makes createBitmap throw. RGB_565
     * has no alpha, and the bitmap is recycled before returning. The result is null when writing
     * failed.
     */
    public static File saveBitmap(View v, String bmpName, String dir) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        v.draw(c);
        File f = new File(dir, bmpName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        } finally {
            try {
                // Recycling sits in finally, so it runs whether or not the write succeeded. The
                // close is attempted even if recycle is reached after a failure.
                bmp.recycle();
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * Recycles the passed bitmap only when the write succeeds. The result is null when writing
     * failed.
     */
    public static File saveFile(Bitmap bm, String fileName, String path) {
        File myCaptureFile = null;

        try {
            File dir = new File(path);
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // stream throws an IOException, and the method returns null.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            myCaptureFile = new File(path, fileName);
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The inner finally closes the stream even when compress or flush throws. The outer
            // catch then nulls the result.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            // Recycling is reached only after a successful write and close, so on failure the
            // caller still owns a usable bitmap.
            bm.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            myCaptureFile = null;
        }

        return myCaptureFile;
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            qrCodeUrl = bundle.getString("qrcode");
            // String.valueOf accepts an extra of any type. A missing "freight" key gives the
            // four-character string "null", which is then passed to StringUtil.getDoubleNum.
            freight = String.valueOf(bundle.get("freight"));
            trackingId = bundle.getString("tracking_id");
        }
    }

    /**
     * Encodes the string as a QR code of the requested size with a UTF-8 character set hint, then
     * converts the BitMatrix into an ARGB bitmap.
     */
    public Bitmap createQRCode(String url, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, widthAndHeight,
                widthAndHeight, hashtable);
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();

        // The new int array is all zero, which is fully transparent in ARGB_8888, so only dark
        // modules get painted and light areas show whatever lies behind the image.
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int i = 0; i < matrixHeight; i++) {
            for (int j = 0; j < matrixWidth; j++) {
                if (matrix.get(j, i)) {// dark module
                    // The array is filled row by row. For a matrix 300 wide, row 2, column 5 lands
                    // at 2*300+5 = 605, which matches the stride of matrixWidth passed to
                    // setPixels.
                    pixels[i * matrixWidth + j] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

        return bitmap;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        tvPrice.setText(StringUtil.getDoubleNum(freight));
        // The width is 0 before layout, so the code is built on the first pre-draw, once the width
        // is known.
        ivQrCode.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first, so the square sizing and encoding run only
                // once.
                ivQrCode.getViewTreeObserver().removeOnPreDrawListener(this);

                ViewGroup.LayoutParams lp = ivQrCode.getLayoutParams();
                // Setting the height to the current width makes the view square, matching the
                // square bitmap encoded below.
                lp.height = ivQrCode.getWidth();
                ivQrCode.setLayoutParams(lp);

                ivQrCode.setImageURI(Uri.parse(qrCodeUrl));
                try {
                    // If encoding throws, qrBitmap stays null, the image set above stays in place,
                    // and saveImgToSD later reports a failure.
                    qrBitmap = createQRCode(qrCodeUrl, ivQrCode.getWidth());
                    ivQrCode.setImageBitmap(qrBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                // Returning true lets this frame draw instead of cancelling it.
                return true;
            }
        });

        tvSaveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImgToSD();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // qrBitmap exists only after a successful encode, hence the null check before recycling
        // it.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    public void saveImgToSD() {
        // Without a generated code there is nothing to save, so the method shows a toast and
        // stops.
        if (qrBitmap == null) {
            SystemUtil.showToast(mContext, "\u4fdd\u5b58\u56fe\u7247\u5931\u8d25");
            return;
        }

        // The tracking id makes the name distinct per shipment. For example, "A1" gives
        // "payQrCodeA1.jpeg", and a null id gives "payQrCodenull.jpeg".
        String fileName = "payQrCode" + trackingId + ".jpeg";
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + "/" + getResources().getString(R.string.app_name);

        // The saved image is a fresh RGB_565 snapshot of the view at its current size, not
        // qrBitmap itself. saveFile recycles this copy on success, and qrBitmap stays available
        // for display.
        Bitmap b = Bitmap.createBitmap(ivQrCode.getWidth(), ivQrCode.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        ivQrCode.draw(c);

        File captureImg = saveFile(b, fileName, path);

        if (captureImg != null) {
            Toast.makeText(mContext, String.format("%s%s/%s", "\u56fe\u7247\u4fdd\u5b58\u5230", path, fileName), Toast.LENGTH_LONG).show();

            // The scan broadcast lets media apps index the new file without waiting for a full
            // rescan.
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(captureImg));
            sendBroadcast(scannerIntent);
        } else {
            SystemUtil.showToast(mContext, String.format("%s%s/%s", "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25", path, fileName));
        }
    }
}
