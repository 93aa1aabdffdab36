package unnamed;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Converts a {@link byte[]} into an actual data type such as an {@link InputStream} or a {@link
 * ByteBuffer} using a {@link ByteConverter} for use in the framework.
 *
 * @param <Data> The type of data that will be provided to the framework to decode a resource from
 *               (such as an {@link InputStream} or a {@link ByteBuffer}).
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
  public final ByteConverter<Data> converter;

  public ByteArrayLoader(ByteConverter<Data> converter) {
    this.converter = converter;
  }

  @Override
  public boolean handles(byte[] model) {
    // Any byte array is accepted; the converter decides the output type.
    return true;
  }

  @Override
  public LoadData<Data> buildLoadData(
      byte[] model, int width, int height, Options options) {
    // Width, height and options are ignored; the fetcher converts the whole array.
    return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<Data>(model, converter));
  }

  public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
    public final byte[] data;
    public final ByteConverter<Data> converter;

    public ByteArrayFetcher(byte[] data, ByteConverter<Data> converter) {
      this.data = data;
      this.converter = converter;
    }

    @Override
    public Class<Data> getDataClass() {
      return converter.getDataClass();
    }

    /**
     * Nothing to cancel or release, because load converts synchronously and holds only the array.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super Data> callback) {
      // The callback runs on the calling thread before load returns.
      callback.onDataReady(converter.convert(data));
    }

    @Override
    public DataSource getDataSource() {
      // Reported as local data because the bytes are already in memory.
      return DataSource.LOCAL;
    }
  }

  /**
   * Converts a {@link byte[]} into an arbitrary data type.
   *
   * @param <Data> The type of data to convert into (see {@link ByteBuffer} and {@link
   *               InputStream} for examples).
   */
  public interface ByteConverter<Data> {
    /** Returns {@link Data}'s class. */
    public Class<Data> getDataClass();

    /** Converts the {@link byte[]} into the {@link Data} type. */
    public Data convert(byte[] model);
  }

  /** Provides a loader that converts a {@link byte[]} into an {@link InputStream}. */
  public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream> {
    @Override
    public ModelLoader<byte[], InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new ByteConverter<InputStream>() {
            @Override
            public Class<InputStream> getDataClass() {
              return InputStream.class;
            }

            @Override
            public InputStream convert(byte[] model) {
              // The stream reads the array directly without copying, so later changes to the array
              // show through.
              return new ByteArrayInputStream(model);
            }
          });
    }

    @Override
    public void teardown() {
    }
  }

  /** Provides a loader that converts a {@link byte[]} into a {@link ByteBuffer}. */
  public static class ByteArrayBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {
    @Override
    public ModelLoader<byte[], ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
      return new ByteArrayLoader<>(
          new ByteConverter<ByteBuffer>() {
            @Override
            public Class<ByteBuffer> getDataClass() {
              return ByteBuffer.class;
            }

            @Override
            public ByteBuffer convert(byte[] model) {
              // The buffer shares the array, so writes to either are visible in the other.
              return ByteBuffer.wrap(model);
            }
          });
    }

    @Override
    public void teardown() {
    }
  }
}
