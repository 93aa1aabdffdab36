/*
 * Lets Glide load a local File as raw data of a type chosen by a FileOpener strategy. A factory
 * subclass supplies a stream or file-descriptor opener, and build wraps it in a FileLoader. Each
 * buildLoadData call creates a FileDataFetcher that opens the file in loadData, passes the value
 * to the callback, and later closes it through the same opener in cleanup. The opened value is
 * kept in the fetcher between those two calls, so cleanup must run on the instance that loaded.
 */
package unnamed;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple {@link ModelLoader} for File paths.
 * 
 * @param <Data> The type of data we'll be fetching from the loader when provided with the given path
 */
@SuppressWarnings("WeakerAccess")
public class FileLoader<Data> implements ModelLoader<File, Data> {
  public final FileOpener<Data> factory;

  public FileLoader(FileOpener<Data> factory) {
    this.factory = factory;
  }

  @Override
  public boolean handles(File file) {
    // Accepts every File without checking that it exists; a missing file only shows up as a load
    // failure in the fetcher.
    return true;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(File model, int width, int height, Options options) {
    // The File itself is the cache key through ObjectKey, so equal File objects share a key. A new
    // fetcher is made for each call.
    return new ModelLoader.LoadData<>(new ObjectKey(model), new FileDataFetcher<>(model, factory));
  }

  public static final class FileDataFetcher<Data> implements DataFetcher<Data> {
    public final File file;
    public final FileOpener<Data> opener;
    /**
     * Set by loadData and read by cleanup; it stays null if opening failed.
     */
    public Data data;

    public FileDataFetcher(File file, FileOpener<Data> opener) {
      this.file = file;
      this.opener = opener;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Data> callback) {
      try {
        data = opener.open(file);
        callback.onDataReady(data);
      } catch (FileNotFoundException e) {
        if (Log.isLoggable("FileLoader", Log.DEBUG)) {
          Log.d("FileLoader", "Failed to open file", e);
        }
        callback.onLoadFailed(e);
      }
    }

    @Override
    public void cleanup() {
      if (data != null) {
        try {
          // Close errors are swallowed, so cleanup never throws an IOException.
          opener.close2(data);
        } catch (IOException e) {
          // Ignored.
        }
      }
    }

    /**
     * Opening happens synchronously inside loadData, so there is nothing in flight to cancel.
     */
    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public Class<Data> getDataClass() {
      return opener.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }

  /**
   * Factory for loading {@link InputStream}s from File paths.
   */
  public static class StreamFactory extends FileModelFactory<InputStream> {
    public StreamFactory() {
      super(new FileOpener<InputStream>() {
        @Override
        public Class<InputStream> getDataClass() {
          return InputStream.class;
        }

        @Override
        public InputStream open(File file) throws FileNotFoundException {
          return new FileInputStream(file);
        }

        @Override
        public void close2(InputStream data) throws IOException {
          data.close();
        }
      });
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s from File paths.
   */
  public static class FileDescriptorFactory extends FileModelFactory<ParcelFileDescriptor> {
    public FileDescriptorFactory() {
      super(
          new FileOpener<ParcelFileDescriptor>() {
            @Override
            public Class<ParcelFileDescriptor> getDataClass() {
              return ParcelFileDescriptor.class;
            }

            @Override
            public ParcelFileDescriptor open(File file) throws FileNotFoundException {
              final int modeReadOnly = 268435456;
              return ParcelFileDescriptor.open(file, modeReadOnly);
            }

            @Override
            public void close2(ParcelFileDescriptor data) throws IOException {
              data.close();
            }
          });
    }
  }


  /**
   * Base class for both factories. It holds one opener and gives it to every loader it builds, and
   * teardown has nothing to release.
   */
  public static class FileModelFactory<Data> implements ModelLoaderFactory<File, Data> {
    public final FileOpener<Data> opener;

    public FileModelFactory(FileOpener<Data> opener) {
      this.opener = opener;
    }

    @Override
    public final ModelLoader<File, Data> build(MultiModelLoaderFactory multiFactory) {
      return new FileLoader<>(opener);
    }

    @Override
    public void teardown() {
    }
  }

  /**
   * The strategy both loader and fetcher delegate to. getDataClass names the produced type, open
   * makes the value from a File, and close2 releases it.
   */
  public interface FileOpener<Data> {
    void close2(Data data) throws IOException;

    Class<Data> getDataClass();

    Data open(File file) throws FileNotFoundException;
  }
}
