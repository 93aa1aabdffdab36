/*
 * Content provider that serves QR code images as PNG files. buildQrUri packs a payload into a
 * content URI; opening or querying that URI generates the image once, writes it to the app cache
 * directory and reuses it through an LRU cache of ten entries. Each cache entry lasts one hour,
 * and every newly generated file schedules cleanupExpiredFiles on the handler created in onCreate,
 * which drops expired entries and deletes matching cache files that no entry holds. Cache access
 * is synchronized on the cache object.
 */
package de.welnezo.finanzassistent.features.qrcodefileprovider;

import com.fenbevex.bestsignswtoken.Constants2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.core.content.FileProvider;

import de.welnezo.finanzassistent.core.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sqlcipher.MatrixCursor;

import unnamed.CategoryUiHelpers;
import unnamed.EpcQrCodeParser;
import unnamed.QrCodeGenerator;

public class QrCodeFileProvider extends FileProvider {
    /**
     * Beyond ten URIs the least recently used entry leaves the map, but its file stays on disk
     * until a cleanup run deletes it.
     */
    public static final LruCache<Uri, CachedQrFile> fileCache = new LruCache<>(10);
    /**
     * Set in onCreate; getOrCreateQrFile posts to it, so it relies on onCreate having run first.
     */
    public static Handler handler = null;
    public static final Runnable cacheCleanupTask = new Runnable() {
        @Override
        public void run() {
            QrCodeFileProvider.cleanupExpiredFiles();
        }
    };

    public static class CachedQrFile {
        public final long expiresAt;
        public final File file;

        public CachedQrFile(File file) {
            this.file = file;
            // 3600000 ms is one hour from creation.
            this.expiresAt = System.currentTimeMillis() + 3600000;
        }
    }

    public static Uri buildQrUri(String data) {
        try {
            Uri.Builder builder = new Uri.Builder().scheme("content").authority(App.f.getPackageName() + ".bezahlcodeqr").path("qr");
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The payload is URL-encoded here and appendQueryParameter encodes it again;
            // getQueryParameters undoes the outer layer and generateQrFile decodes the inner one.
            sb.append(URLEncoder.encode(data, "UTF-8"));
            Uri uri = builder.appendQueryParameter("data", sb.toString()).build();
            return uri;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            RuntimeException runtimeException = new RuntimeException(e);
            throw runtimeException;
        }
    }

    // Drops expired cache entries and deletes cached QR images that are no longer referenced.
    public static void cleanupExpiredFiles() {
        int trace = Constants2.defaultValue;
        synchronized (fileCache) {
            long currentTimeMillis = System.currentTimeMillis();
            // The cache is rebuilt from a snapshot: evictAll empties it and only entries whose
            // expiry is still in the future are put back, in the snapshot's least-to-most-recent
            // order.
            Map<Uri, CachedQrFile> snapshot = fileCache.snapshot();
            fileCache.evictAll();
            for (Map.Entry next : snapshot.entrySet()) {
                if (((CachedQrFile) next.getValue()).expiresAt > currentTimeMillis) {
                    fileCache.put((Uri) next.getKey(), (CachedQrFile) next.getValue());
                } else {
                    int traceExpired = Constants2.defaultValue;
                }
            }
            ArrayList arrayList = new ArrayList();
            for (CachedQrFile cachedFile : fileCache.snapshot().values()) {
                arrayList.add(cachedFile.file);
            }
            // Only qrcode_ and sparziel_ PNGs in the cache directory are candidates; any that no
            // remaining entry holds are deleted, including files evicted by the size limit.
            File[] listFiles = App.f.getCacheDir().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return (name.startsWith("qrcode_") || name.startsWith("sparziel_")) && name.endsWith(".png");
                }
            });
            // listFiles returns null when the directory cannot be read.
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (!arrayList.contains(file) && file.delete()) {
                        int traceDeleted = Constants2.defaultValue;
                    }
                }
            }
        }
        int traceDone = Constants2.defaultValue;
    }

    public File generateQrFile(Uri uri) {
        int trace = Constants2.defaultValue;
        List<String> queryParameters = uri.getQueryParameters("data");
        // A URI without a data parameter, e.g. .../qr with no query, is rejected.
        if (queryParameters.size() == 0) {
            InvalidParameterException invalidParameterException = new InvalidParameterException("URI does not contain any data!");
            throw invalidParameterException;
        }
        Bitmap bitmap;
        try {
            bitmap = QrCodeGenerator.generateQR(URLDecoder.decode(queryParameters.get(0), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            int traceEncoding = Constants2.defaultValue;
            throw new RuntimeException(e);
        }
        if (bitmap == null) {
            RuntimeException runtimeException = new RuntimeException("generateQR(0 returned null");
            throw runtimeException;
        }
        // Name is qrcode_ followed by the current time in milliseconds and .png; the prefix is
        // what cleanupExpiredFiles matches.
        String sb = CategoryUiHelpers.newBuilder("qrcode_").append(System.currentTimeMillis()).append(".png").toString();
        File file = new File(App.f.getCacheDir(), sb);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so compress ignores the quality argument 10.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                    int traceClose = Constants2.defaultValue;
                }
                return file;
            } catch (Throwable throwable) {
                try {
                    int traceClose = Constants2.defaultValue;
                    fileOutputStream.close();
                } catch (IOException ignored) {
                    int traceCloseFailed = Constants2.defaultValue;
                }
                throw throwable;
            }
        } catch (FileNotFoundException e) {
            // Failure to open the output file is wrapped as an unchecked exception.
            RuntimeException runtimeException2 = new RuntimeException("Failed to open file from cache", e);
            throw runtimeException2;
        }
    }

    public File getOrCreateQrFile(Uri uri) {
        File file;
        int trace = Constants2.defaultValue;
        // Lookup, generation and insertion all happen under the cache lock, so two concurrent
        // requests for one URI produce one file.
        synchronized (fileCache) {
            CachedQrFile cachedQrFile = fileCache.get(uri);
            if (cachedQrFile == null) {
                cachedQrFile = new CachedQrFile(generateQrFile(uri));
                fileCache.put(uri, cachedQrFile);
                // schedule removal of the file once its cache entry has expired
                synchronized (EpcQrCodeParser.class) {
                    // 3660000 ms is one hour and one minute, so the run comes after this entry's
                    // one-hour expiry.
                    handler.postDelayed(cacheCleanupTask, 3660000);
                }
            }
            file = cachedQrFile.file;
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        synchronized (EpcQrCodeParser.class) {
            if (handler == null) {
                // new Handler() binds to the calling thread's looper; a provider's onCreate runs
                // on the main thread.
                handler = new Handler();
            }
        }
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int trace = Constants2.defaultValue;
        try {
            // Opened read-only whatever mode was requested.
            ParcelFileDescriptor open = ParcelFileDescriptor.open(getOrCreateQrFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
            return open;
        } catch (IOException e) {
            e.printStackTrace();
            FileNotFoundException fileNotFoundException = new FileNotFoundException("failure");
            throw fileNotFoundException;
        }
    }

    /** The type that query's mime_type column gives; FileProvider's own would read the path as a file. */
    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int trace = Constants2.defaultValue;
        // A null projection means all three supported columns.
        if (projection == null) {
            projection = new String[]{"_display_name", "_size", "mime_type"};
        }
        Object[] values = new Object[projection.length];
        // Unknown column names get a null value; asking for _size generates the file if it is not
        // cached yet.
        for (int i = 0; i < projection.length; i++) {
            if (TextUtils.equals(projection[i], "_display_name")) {
                int traceColumn = Constants2.defaultValue;
                values[i] = "Bezahlcode QR-Code.png";
            }
            if (TextUtils.equals(projection[i], "_size")) {
                int traceColumn = Constants2.defaultValue;
                values[i] = Long.valueOf(getOrCreateQrFile(uri).length());
            }
            if (TextUtils.equals(projection[i], "mime_type")) {
                int traceColumn = Constants2.defaultValue;
                values[i] = "image/png";
            }
        }
        // Always a single row, sized with an initial capacity of one.
        MatrixCursor matrixCursor = new MatrixCursor(projection, 1);
        matrixCursor.addRow(values);
        return matrixCursor;
    }
}
