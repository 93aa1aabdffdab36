/*
 * Loads a Lottie composition for a URL and returns a Result2 that holds either the composition or
 * the exception. It first creates a shared network fetcher and file cache, once, and keeps them in
 * NetworkDefaults. If a cache key is given, it parses a cached JSON or ZIP file named from the
 * URL. On a miss or a failed parse, it fetches the URL and has the fetcher parse the response. A
 * successful result is also stored in ResourceCache2 under the cache key.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;

import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

public class LottieCompositionFetcher implements Callable<Result2<LottieComposition>> {

    public final Context context;

    public final String url;

    public final String cacheKey;

    public LottieCompositionFetcher(Context context, String url, String cacheKey) {
        this.context = context;
        this.url = url;
        this.cacheKey = cacheKey;
    }

    @Override
    public Result2<LottieComposition> call() throws Exception {
        // lazily create the shared network fetcher and its file cache
        CompositionNetworkFetcher networkFetcher = NetworkDefaults.networkFetcher;
        if (networkFetcher == null) {
            // Double-checked: the field is read again under the class lock, so threads racing here
            // build only one fetcher; the cache is created the same way under its own lock.
            synchronized (CompositionNetworkFetcher.class) {
                networkFetcher = NetworkDefaults.networkFetcher;
                if (networkFetcher == null) {
                    Context applicationContext = this.context.getApplicationContext();
                    CompositionFileCache networkCache = NetworkDefaults.networkCache;
                    if (networkCache == null) {
                        synchronized (CompositionFileCache.class) {
                            networkCache = NetworkDefaults.networkCache;
                            if (networkCache == null) {
                                networkCache = new CompositionFileCache(new CacheDirProvider(applicationContext));
                                NetworkDefaults.networkCache = networkCache;
                            }
                        }
                    }
                    networkFetcher = new CompositionNetworkFetcher(networkCache, new UrlFetcher());
                    NetworkDefaults.networkFetcher = networkFetcher;
                }
            }
        }

        // look for a cached JSON or ZIP file first
        LottieComposition composition = null;
        // With a null cache key the file cache is skipped and every call goes to the network; the
        // key only gates the lookup, since file names come from the URL.
        if (this.cacheKey != null) {
            CompositionFileCache cache = networkFetcher.cache;
            Pair<FileFormat, InputStream> pair = null;
            try {
                // JSON is looked for before ZIP, so if both files exist the JSON one is used.
                File file = new File(cache.getCacheDir(), CompositionFileCache.fileNameFor(this.url, FileFormat.JSON, false));
                if (!file.exists()) {
                    file = new File(cache.getCacheDir(), CompositionFileCache.fileNameFor(this.url, FileFormat.ZIP, false));
                    if (!file.exists()) {
                        file = null;
                    }
                }
                if (file != null) {
                    FileInputStream stream = new FileInputStream(file);
                    FileFormat format = file.getAbsolutePath().endsWith(".zip") ? FileFormat.ZIP : FileFormat.JSON;
                    pair = new Pair<>(format, stream);
                }
            } catch (FileNotFoundException e) {
                // A file that vanishes between exists() and opening counts as a miss.
                pair = null;
            }
            if (pair != null) {
                FileFormat format = pair.first;
                InputStream stream = pair.second;
                Result2<LottieComposition> cached = format == FileFormat.ZIP
                        ? CompositionParser.fromZipStream(new ZipInputStream(stream), this.url)
                        : CompositionParser.fromJsonStream(stream, this.url);
                // A failed parse leaves value null, which sends the call on to the network fetch.
                composition = cached.value;
            }
        }

        Result2<LottieComposition> result;
        if (composition != null) {
            result = new Result2<>(composition);
        } else {
            FetchResult fetchResult = null;
            try {
                fetchResult = ((UrlFetcher) networkFetcher.fetcher).fetch(this.url);
                boolean successful = false;
                try {
                    // Only 2xx codes succeed: 200 / 100 == 2 passes, while 304 / 100 == 3 does
                    // not; an IOException while reading the code also counts as failure.
                    if (fetchResult.connection.getResponseCode() / 100 == 2) {
                        successful = true;
                    }
                } catch (IOException e) {
                }

                if (successful) {
                    result = networkFetcher.parseResponse(this.url, fetchResult.connection.getInputStream(),
                            fetchResult.connection.getContentType(), this.cacheKey);
                } else {
                    result = new Result2<>(new IllegalArgumentException(fetchResult.getError()));
                }

            } catch (Exception e) {
                // Any exception from fetching or parsing is returned inside the Result2 instead of
                // being thrown.
                result = new Result2<>(e);
            } finally {
                if (fetchResult != null) {
                    try {
                        // Close errors are only logged, so they never replace the result already
                        // computed.
                        fetchResult.close();
                    } catch (IOException e) {
                        CompositionLogger.warning("LottieFetchResult close failed ", e);
                    }
                }
            }
        }

        // Nothing is cached for a null key or a failed result.
        if (this.cacheKey != null && result.value != null) {
            ResourceCache2.instance.put(this.cacheKey, result.value);
        }
        return result;
    }
}
