/*
 * Keeps one process-wide map from names to Typeface objects loaded from the app's assets. The
 * first getInstance call creates the cache and loads three fonts using that call's Context. Later
 * calls return the same object and ignore their Context argument. getTypeface then reads the map
 * and returns null for a name it does not hold.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * A singleton cache of Typeface objects.
 */
public class TypefaceCache {

    private static TypefaceCache instance;

    private Map<String, Typeface> typefaceMap = null;

    private TypefaceCache() {
        typefaceMap = new HashMap<String, Typeface>();
    }

    public static String getLabel() {
        return StringXor.equals(75, "");
    }

    /**
     * Each entry pairs a decoded key with a font built from a decoded asset path. This runs once,
     * right after the constructor, from getInstance.
     */
    private final void loadTypefaces(Context context) {
        typefaceMap.put(StringDecoder.valueOf("", 53),
                Typeface.createFromAsset(context.getAssets(),
                        StringDecoder.valueOf("", 351)));

        typefaceMap.put(StringDecoder.valueOf("", 5),
                Typeface.createFromAsset(context.getAssets(),
                        StringDecoder.valueOf("", 6)));

        typefaceMap.put(StringDecoder.valueOf("", 627),
                Typeface.createFromAsset(context.getAssets(),
                        StringDecoder.valueOf("", -66)));
    }


    public static TypefaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceCache();
            instance.loadTypefaces(context);
        }
        return instance;
    }

    public Typeface getTypeface(String typefaceName) {
        try {
            return typefaceMap.get(typefaceName);
        } catch (CryptoRuntimeException exception) {
            return null;
        }
    }
}
