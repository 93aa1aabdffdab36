/*
 * Holds a map from MultiClassKey to LoadPath, an AtomicReference to a MultiClassKey, and a static
 * EMPTY LoadPath shared by all instances.
 */
package unnamed;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ParserCache
{
    public static final LoadPath<?, ?, ?> EMPTY;

    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    public final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();

    /**
     * EMPTY is built once, at class load, from a single DecodePath typed on Object.class with no
     * decoders and a UnitTranscoder.
     */
    static
    {
        List emptyList = Collections.emptyList();
        DecodePath decodePath = new DecodePath<>(Object.class, Object.class, Object.class, emptyList, new UnitTranscoder<>(), null);
        EMPTY = new LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(decodePath), null);
    }
}
