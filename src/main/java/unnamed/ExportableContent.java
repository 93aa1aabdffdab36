package unnamed;

import java.io.OutputStream;

/**
 * A file to export: name, MIME type, byte size and a method that streams the content.
 */
public interface ExportableContent {
    /**
     * Returns the file name.
     */
    String getName();

    /**
     * Returns the MIME type of the file.
     */
    String getMimeType();

    /**
     * Returns the size of the file in bytes.
     */
    long getSize();

    /**
     * Writes the content of the file into the given stream.
     */
    void writeTo(OutputStream out) throws AmountParseException;
}
