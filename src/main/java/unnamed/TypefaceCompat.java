package unnamed;


import androidx.core.provider.FontRequest;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.SelfDestructiveThread;
import androidx.collection.SimpleArrayMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Helper for creating {@link Typeface}s from font resources and caching them.
 */
@SuppressLint("NewApi")
public class TypefaceCompat {
    public static final TypefaceCompatBaseImpl IMPL = new PlatformTypefaceCompatImpl();
    /**
     * Holds at most 16 typefaces, keyed by createCacheKey.
     */
    public static final LruCache<String, Typeface> TYPEFACE_CACHE = new LruCache<>(16);

    /**
     * Creates a {@link Typeface} from a font family resource entry. A downloadable font is taken from the
     * font cache, fetched synchronously, fetched with a timeout, or fetched asynchronously with the
     * result reported to {@code callback} on {@code handler}.
     *
     * @param context {@link Context} used to load the Typeface.
     * @param fontInfo the font family entry being requested.
     * @param resources {@link Resources} the font is being inflated from.
     * @param id resource id of the font, used for the cache key.
     * @param style the desired font style.
     * @param callback optional callback to be notified of the result.
     * @param handler Handler on which the callback is made.
     * @param isRequestFromLayoutInflater whether the entry's fetch strategy and timeout apply.
     * @return {@link Typeface} or null if it is not available.
     */
    public static Typeface createFromFontInfo(Context context, FontResourcesParserCompat.FamilyResourceEntry fontInfo,
            Resources resources, int id, int style, ResourcesCompat.FontCallback callback, Handler handler,
            boolean isRequestFromLayoutInflater) {
        Typeface typeface;
        fetch: {
            if (fontInfo instanceof FontResourcesParserCompat.ProviderResourceEntry) {
                FontResourcesParserCompat.ProviderResourceEntry fontFamilyResult = (FontResourcesParserCompat.ProviderResourceEntry) fontInfo;
                // For inflater requests, the entry's strategy decides (0 means blocking).
                // Otherwise a call without a callback must block, because nothing could receive an
                // async result.
                boolean isFetchBlocking = isRequestFromLayoutInflater ? fontFamilyResult.mStrategy == 0 : callback == null;
                // -1 means no timeout. Only inflater requests use the entry's timeout.
                int timeout = isRequestFromLayoutInflater ? fontFamilyResult.mTimeoutMs : -1;
                FontRequest request = fontFamilyResult.mRequest;
                // One cache entry per provider query and style. For example, identifier "q" with
                // style 1 gives "q-1".
                String cacheId = request.mIdentifier + "-" + style;
                typeface = FontsContractCompat.sTypefaceCache.get(cacheId);
                if (typeface != null) {
                    if (callback != null) {
                        callback.onFontRetrieved(typeface);
                    }
                } else if (isFetchBlocking && timeout == -1) {
                    FontsContractCompat.TypefaceResult result = FontsContractCompat.getFontInternal(context, request, style);
                    if (callback != null) {
                        int resultCode = result.mResult;
                        if (resultCode == 0) {
                            callback.callbackSuccessAsync(result.mTypeface, handler);
                        } else {
                            callback.callbackFailAsync(resultCode, handler);
                        }
                    }
                    typeface = result.mTypeface;
                } else {
                    FontFetchCallable fetcher = new FontFetchCallable(context, request, style, cacheId);
                    typeface = null;
                    if (isFetchBlocking) {
                        try {
                            // Blocking with a timeout waits on the background thread. On interrupt
                            // the result stays null.
                            typeface = FontsContractCompat.sBackgroundThread.postAndWait(fetcher, timeout).mTypeface;
                        } catch (InterruptedException e) {}
                    } else {
                        FontCallbackReply reply;
                        if (callback == null) {
                            reply = null;
                        } else {
                            reply = new FontCallbackReply(callback, handler);
                        }
                        synchronized (FontsContractCompat.sLock) {
                            SimpleArrayMap<String, ArrayList<SelfDestructiveThread.ReplyCallback<FontsContractCompat.TypefaceResult>>> pendingReplies = FontsContractCompat.sPendingReplies;
                            ArrayList<SelfDestructiveThread.ReplyCallback<FontsContractCompat.TypefaceResult>> pending = pendingReplies.getOrDefault(cacheId, null);
                            if (pending != null) {
                                // a fetch for this font is already running; just wait for its reply
                                if (reply != null) {
                                    pending.add(reply);
                                }
                                // Does not start a second fetch. typeface stays null and nothing
                                // is cached by this call.
                                break fetch;
                            }
                            // A caller with no callback registers nothing, so a later request for
                            // the same key starts its own fetch.
                            if (reply != null) {
                                ArrayList<SelfDestructiveThread.ReplyCallback<FontsContractCompat.TypefaceResult>> replies = new ArrayList<>();
                                replies.add(reply);
                                pendingReplies.put(cacheId, replies);
                            }
                        }
                        SelfDestructiveThread thread = FontsContractCompat.sBackgroundThread;
                        PendingRepliesCallback done = new PendingRepliesCallback(cacheId);
                        // new Handler() needs a Looper on the calling thread.
                        Handler callingHandler = new Handler();
                        thread.post(new PostAndReplyRunnable(thread, fetcher, callingHandler, done));
                    }
                }
            } else {
                // Every non-provider entry is cast to a font-file family. Any other entry type
                // fails the cast.
                typeface = IMPL.createFromFontFamilyFilesResourceEntry(context, (FontResourcesParserCompat.FontFamilyFilesResourceEntry) fontInfo, resources, style);
                if (callback != null) {
                    if (typeface != null) {
                        callback.callbackSuccessAsync(typeface, handler);
                    } else {
                        callback.callbackFailAsync(-3, handler);
                    }
                }
            }
        }
        // Only non-null results are cached. An async fetch returns null here, and this call does
        // not cache it.
        if (typeface != null) {
            TYPEFACE_CACHE.put(createCacheKey(resources, id, style), typeface);
        }
        return typeface;
    }

    /**
     * Creates a {@link Typeface} from a font file resource and caches it.
     *
     * @param context {@link Context} used to load the Typeface.
     * @param resources {@link Resources} the font is being inflated from.
     * @param id resource id of the font.
     * @param value path of the font file.
     * @param style the desired font style.
     * @return {@link Typeface} or null on failure.
     */
    public static Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String value, int style) {
        Typeface typeface = IMPL.createFromResourcesFontFile(context, resources, id, value, style);
        if (typeface != null) {
            String cacheKey = createCacheKey(resources, id, style);
            TYPEFACE_CACHE.put(cacheKey, typeface);
        }
        return typeface;
    }

    /**
     * The key combines package, id and style, so the same id in another package or style gets its
     * own entry.
     */
    public static String createCacheKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

}
