/*
 * A Callable that loads a font through FontLoader.loadFont and returns its result. When a typeface
 * was produced, it is first put into FontLoader.cache under key. A result without a typeface is
 * returned but never cached, so a later request for the same key loads again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.concurrent.Callable;

public class TypefaceCallable implements Callable<FontLoader.FontResult> {
    public final Context context;
    public final FontQuery request;
    public final int style;
    public final String key;

    public TypefaceCallable(Context context, FontQuery request, int style, String key) {
        this.context = context;
        this.request = request;
        this.style = style;
        this.key = key;
    }

    @Override
    public FontLoader.FontResult call() throws Exception {
        FontLoader.FontResult result = FontLoader.loadFont(context, request, style);
        Typeface typeface = result.typeface;
        if (typeface != null) {
            FontLoader.cache.put(key, typeface);
        }
        return result;
    }
}
