package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The QR images that a saving target invitation shares, one per channel key (fb, mail, other), as
 * "sparziel_<key>.png" in the cache directory (QrCodeFileProvider's cleanup removes old ones).
 */
public class ShareFileCache {

    public static File getFile(Context context, String key) {
        return new File(context.getCacheDir(), "sparziel_" + key + ".png");
    }

    /** The path of the image for this key, or null when none was written. */
    public static String getFilePath(Context context, String key) {
        File file = getFile(context, key);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** Writes the QR code of the given bank URI as the image for this key; on failure none is left. */
    public static void saveQrCode(Context context, Place place, String bankUri, String key) {
        File file = getFile(context, key);
        Bitmap bitmap = QrCodeGenerator.generateQR(bankUri);
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
