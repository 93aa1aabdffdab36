package unnamed;

import com.bumptech.glide.load.Options;

/**
 * Immutable holder of data together with its source and image options.
 */
public class Payload<DataType> implements CacheStore.Writer {
    public final DataType data;
    public final FileValidator<DataType> source;
    public final Options meta;

    public Payload(FileValidator<DataType> source, DataType data, Options meta) {
        this.source = source;
        this.data = data;
        this.meta = meta;
    }
}
