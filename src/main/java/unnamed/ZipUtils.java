package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

/**
 * A simple and naive zip encoding utility.
 */
public final class ZipUtils {
  
  /**
   * Locates the End Of Central Directory record and extracts
   * the Central Directory data.
   *
   * @param archive  a RandomAccessFile of the archive.
   *
   * @throws IOException
   *             if an IOException occurs.
   * @throws ZipException
   *             if the zip file is incomplete
   */
  public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile archive) throws IOException, ZipException {
    // The record is at least 22 bytes long
    long scanOffset = archive.length() - 22L;
    long stopOffset = 0L;
    if (scanOffset < 0) {
      throw new ZipException("File too short to be a zip file: " + archive.length());
    }

    // Scan back at most 64 KiB for the trailing comment
    long lowestOffset = scanOffset - 65536L;
    // Files shorter than 64 KiB plus 22 bytes are scanned down to offset 0. For example, a
    // 1000-byte file is checked from offset 978 down to 0.
    if (lowestOffset >= 0L) {
      stopOffset = lowestOffset;
    }

    // End Of Central Directory signature, little-endian
    final int endSig = Integer.reverseBytes(101010256);
    do {
      archive.seek(scanOffset);
      // RandomAccessFile.readInt is big-endian, so the signature constant is byte-swapped before
      // comparing.
      if (archive.readInt() == endSig) {
        // Skips the four 2-byte disk and entry-count fields between the signature and the central
        // directory size.
        archive.skipBytes(2);
        archive.skipBytes(2);
        archive.skipBytes(2);
        archive.skipBytes(2);
        EndOfCentralDirectory eocd = new EndOfCentralDirectory();
        // Stored as little-endian unsigned 32-bit values. The mask keeps sizes and offsets of 2^31
        // and above positive in the long.
        eocd.centralDirectorySize = Integer.reverseBytes(archive.readInt()) & 0xffffFFFFL;
        eocd.centralDirectoryOffset = Integer.reverseBytes(archive.readInt()) & 0xffffFFFFL;
        return eocd;
      }
      scanOffset--;
    } while (scanOffset >= stopOffset);
    throw new ZipException("End Of Central Directory signature not found");
  }

  public static class EndOfCentralDirectory {
    public long centralDirectorySize;
    public long centralDirectoryOffset;
  }

}
