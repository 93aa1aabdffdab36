/*
 * Reads QR codes from the back camera preview and turns payment codes into a transfer result for
 * the caller. onRestoreExtraState finds the views and creates the decoder and handler; onResume
 * uses them to open a camera and attach a CameraPreview, and onPause releases both again. Each
 * preview frame goes to previewCallback, which tries to parse the decoded text first as a bank URI
 * and then as an EPC payment code. On success it saves the beneficiary and finishes with
 * "extraQrData"; on failure it shows a rate-limited toast. autoFocusCallback and autoFocusRunnable
 * keep re-triggering autofocus once a second while the preview is running.
 */
package unnamed;

import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;

import com.fenbevex.bestsignswtoken.Constants2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.welnezo.finanzassistent.R;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.model.Bankkontakt;
import de.welnezo.finanzassistent.model.BankkontaktDao;
import de.welnezo.finanzassistent.model.ObservableAbstractDao;
import de.welnezo.finanzassistent.widgets.EmptyListView;

import java.net.URI;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

public class QrScannerFragment extends BaseFragment implements Labeled {
    public View contentView;
    /**
     * Time in milliseconds of the last error toast; it limits error toasts to one every 3.5
     * seconds.
     */
    public long lastToastTime = 0;
    public int cameraId = 0;
    public boolean noCamera = false;
    public QRCodeReader decoder;
    public Handler handler;
    public EmptyListView emptyView;
    /**
     * Shared by all frames. Each frame resets the character set entry to "UTF-8", and
     * decodeWithCharset may change it to the charset an EPC code declares.
     */
    public Map<DecodeHintType, Object> decodeHints = new Hashtable<>();
    public CameraPreview preview;
    public FrameLayout previewContainer;
    /**
     * False before the preview starts and after it is torn down; the autofocus runnable does
     * nothing while it is false.
     */
    public boolean previewing = false;
    public Camera camera;
    public Camera.Size previewSize;
    public Toast toast;

    public Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable can fire after onPause has released the camera, so it checks the
            // camera, the preview and the flag first. Exceptions from autoFocus are swallowed.
            if (QrScannerFragment.this.camera != null && QrScannerFragment.this.preview != null && QrScannerFragment.this.previewing) {
                try {
                    QrScannerFragment.this.camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    int level = Constants2.logLevel;
                }
            }
        }
    };

    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The preview size is read once and then reused for every later frame.
            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
            }
            Camera.Size size = previewSize;
            int width = size.width;
            int height = size.height;
            // The crop rectangle starts at 0,0 and has the full preview width and height, so the
            // whole frame is scanned.
            CroppedYuvSource source = new CroppedYuvSource(data,
                    width,
                    height,
                    0, 0,
                    width,
                    height,
                    false);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new BlockBinarizer(source));
            try {
                Result decodeResult;
                String text;
                try {
                    decodeHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                    decodeResult = decoder.decode(binaryBitmap, null);
                    text = decodeResult.getText();
                    int level = Constants2.logLevel;
                } catch (ReaderException decodeException) {
                    return;
                }
                int errorId;
                TransferTrigger.TransferTriggerBuilder transferMessageBuilder;
                try {
                    // A text that fails URI syntax or bank-URI parsing throws, and the catch below
                    // then tries the EPC format.
                    BankUriParser.TransferUriModel model = BankUriParser.parseModel(new URI(text));
                    saveBeneficiary(QrScannerFragment.this, model.name, model.iban, model.bic);
                    transferMessageBuilder = BankUriParser.toMessageBuilder(model);
                    errorId = -1;
                } catch (Exception exception) {
                    try {
                        // A BankUriException supplies its own message; any other failure starts
                        // with the generic unknown-code message.
                        errorId = exception instanceof BankUriParser.BankUriException
                                ? ((BankUriParser.BankUriException) exception).messageResId
                                : R.string.unknown_qr_code;
                        // Not a bank URI: fall back to the EPC payment code format
                        try {
                            EpcQrCodeParser parser = decodeWithCharset(QrScannerFragment.this, binaryBitmap, decodeResult);
                            saveBeneficiary(QrScannerFragment.this,
                                    parser.getField(PaymentFieldType.BENEFICIARY_NAME),
                                    StringUtils3.normalize(parser.getField(PaymentFieldType.BENEFICIARY_ACCOUNT_NR)),
                                    parser.getField(PaymentFieldType.BENEFICIARY_BIC));
                            transferMessageBuilder = parser.toTransfer();
                        } catch (EpcQrCodeParser.FormatException formatException) {
                            // A specific EPC error replaces the bank-URI message, but the generic
                            // one does not. If the URI step gave message X and EPC reports only
                            // unknown_qr_code, X is shown; if EPC reports Y, Y is shown.
                            int code = formatException.errorCode;
                            if (code != R.string.unknown_qr_code) {
                                errorId = code;
                            }
                            transferMessageBuilder = null;
                        }
                    } catch (ReaderException decodeException) {
                        return;
                    }
                }
                if (transferMessageBuilder != null) {
                    // The preview callback and the preview are stopped before finishing, so a
                    // later frame cannot deliver a second result.
                    previewing = false;
                    QrScannerFragment.this.camera.setPreviewCallback(null);
                    QrScannerFragment.this.camera.stopPreview();
                    Intent intent = new Intent();
                    intent.putExtra("extraQrData", transferMessageBuilder.build());
                    finishWithResult(Activity.RESULT_OK, intent);
                    finishHost();
                } else if (lastToastTime < System.currentTimeMillis() - 3500) {
                    // The previous toast is cancelled so that toasts do not queue up.
                    if (QrScannerFragment.this.toast != null) {
                        toast.cancel();
                    }
                    lastToastTime = System.currentTimeMillis();
                    toast = Toast.makeText(getActivity(), QrScannerFragment.this.getString(errorId), Toast.LENGTH_LONG);
                    toast.show();
                }
            } finally {
                Objects.requireNonNull(QrScannerFragment.this.decoder);
            }
        }
    };

    /**
     * Schedules the next focus attempt one second later, whether or not focusing succeeded, as
     * long as a preview exists. Together with autoFocusRunnable this forms a repeating loop.
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (preview != null) {
                handler.postDelayed(autoFocusRunnable, 1000);
            }
        }
    };

    /**
     * Returns false without saving when the name or IBAN is empty. A new contact is inserted with
     * its BIC. An existing contact is updated only to fill in a BIC it lacks; otherwise nothing is
     * written. True means a row was inserted or updated.
     */
    public static boolean saveBeneficiary(QrScannerFragment qrScannerFragment, String name, String iban, String bic) {
        qrScannerFragment.getClass();
        boolean saved = false;
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(iban)) {
            return false;
        }
        Bankkontakt bankkontakt = new Bankkontakt();
        bankkontakt.setName(name);
        bankkontakt.setIban(iban);
        BankkontaktDao bankkontaktDao = App.get(BankkontaktDao.class);
        Bankkontakt existingBeneficiary = DateFormatter.findBankkontakt(bankkontakt);
        if (existingBeneficiary == null) {
            bankkontakt.setBic(bic);
            bankkontaktDao.insert(bankkontakt);
            saved = true;
        } else if (!(bic == null || existingBeneficiary.getBic() != null)) {
            existingBeneficiary.setBic(bic);
            bankkontaktDao.update(existingBeneficiary);
            saved = true;
        }
        return saved;
    }

    /**
     * Parses the first decode and reads the declared CHARACTER_SET field. A missing or non-numeric
     * field leaves the key at -1. If the mapped charset name differs from the current hint, the
     * frame is decoded again and the parser is filled from the new text.
     */
    public static EpcQrCodeParser decodeWithCharset(QrScannerFragment qrScannerFragment, BinaryBitmap binaryBitmap, Result decodeResult) throws EpcQrCodeParser.FormatException, ReaderException {
        qrScannerFragment.getClass();
        EpcQrCodeParser parser = new EpcQrCodeParser();
        parser.parse(decodeResult.getText());
        String field = parser.getField(PaymentFieldType.CHARACTER_SET);
        int charsetKey = -1;
        if (field != null) {
            try {
                charsetKey = Integer.parseInt(field.trim());
            } catch (NumberFormatException e) {
                int level = Constants2.logLevel;
            }
        }
        String charsetName = EpcQrCodeParser.charsetNames.get(charsetKey);
        // Re-decoding is skipped when the hint already holds the declared charset name.
        if (!ObjectUtils2.nullSafeEquals(qrScannerFragment.decodeHints.get(DecodeHintType.CHARACTER_SET), charsetName)) {
            Result redecoded;
            if (charsetName.equals("UTF8")) {
                redecoded = qrScannerFragment.decoder.decode(binaryBitmap, null);
            } else {
                // The hint stays in the shared map, but the next frame resets it to "UTF-8" before
                // decoding.
                qrScannerFragment.decodeHints.put(DecodeHintType.CHARACTER_SET, charsetName);
                redecoded = qrScannerFragment.decoder.decode(binaryBitmap, qrScannerFragment.decodeHints);
            }
            parser.parse(redecoded.getText());
        }
        return parser;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.transfer_action_query_image_title);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The options menu is rebuilt as this fragment is created.
        getActivity().supportInvalidateOptionsMenu();
        layoutResId = R.layout.fragment_scanner_qr;
    }

    @Override
    public void onPause() {
        // The callback is removed and the flag cleared before stopPreview, so no frame or focus
        // step runs against a released camera. camera is set to null so that onResume opens a new
        // one.
        super.onPause();
        if (camera != null) {
            int level = Constants2.logLevel;
            previewing = false;
            camera.setPreviewCallback(null);
            preview.setCamera(null);
            SurfaceHolder holder = preview.getHolder();
            if (holder != null) {
                holder.removeCallback(preview);
            }
            camera.stopPreview();
            previewContainer.removeView(preview);
            preview = null;
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        // Uses the first back-facing camera that opens. A failed Camera.open is swallowed and the
        // loop moves on to the next index.
        hideKeyboardAndRefresh();
        super.onResume();
        noCamera = false;
        Camera cam = null;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                try {
                    cam = Camera.open(i);
                    cameraId = i;
                    break;
                } catch (Exception e) {
                    int level = Constants2.logLevel;
                }
            }
        }
        camera = cam;
        // With no camera, the empty view stays visible with its progress hidden and the scanner
        // content is hidden.
        if (camera == null) {
            noCamera = true;
        } else {
            preview = new CameraPreview(getActivity(), camera, cameraId, previewCallback, autoFocusCallback);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            previewContainer.addView(preview, layoutParams);
            previewing = true;
        }
        EmptyListView emptyListView = emptyView;
        int visibility = View.VISIBLE;
        if (!noCamera) {
            visibility = View.GONE;
        }
        emptyListView.setVisibility(visibility);
        if (noCamera) {
            contentView.setVisibility(View.GONE);
            emptyView.setProgressVisible(false);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRestoreExtraState(Bundle bundle) {
        emptyView = (EmptyListView) findViewInRoot(R.id.view_empty);
        // The empty view starts in a busy state with the permission text until onResume decides
        // whether a camera is available.
        emptyView.setProgressVisible(true);
        emptyView.setEmptyText(R.string.qr_reader_permission_requested_text);
        contentView = findViewInRoot(R.id.content_wrapper);
        decoder = new QRCodeReader();
        handler = new Handler();
        previewContainer = (FrameLayout) findViewInRoot(R.id.preview_container);
    }
}
