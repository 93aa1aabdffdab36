package unnamed;

/**
 * Downloads files; DownloadListener is told where a file went.
 */
public interface Downloader {

    interface DownloadListener {
    }
}
