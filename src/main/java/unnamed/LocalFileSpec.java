/*
 * Describes a local file target together with a disk cache size. The file is resolved lazily
 * through a FileSupplier, built either from one path or from a directory and a file name.
 */
package unnamed;

import java.io.File;

public class LocalFileSpec implements Downloader.DownloadListener {
    public final long diskCacheSize;
    public final FileSupplier fileSupplier;

    public LocalFileSpec(final String filePath, long diskCacheSize) {
        this(new FileSupplier() {
            @Override
            public File getFile() {
                // A new File is created on each call, from the captured path.
                return new File(filePath);
            }
        }, diskCacheSize);

    }

    public LocalFileSpec(final String dirPath, final String fileName, long diskCacheSize) {
        this(new FileSupplier() {
            @Override
            public File getFile() {
                return new File(dirPath, fileName);
            }
        }, diskCacheSize);

    }

    /**
     * Both convenience constructors end here. Any other FileSupplier can be passed directly.
     */
    public LocalFileSpec(FileSupplier fileSupplier, long diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        this.fileSupplier = fileSupplier;
    }

    public interface FileSupplier {
        File getFile();
    }
}
