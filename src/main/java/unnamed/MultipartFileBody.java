/*
 * Streams one file as a multipart/form-data body. getMimeType announces the boundary, and writeTo
 * writes the part headers as text, copies the input stream's bytes unchanged, then writes the
 * closing boundary. The boundary is a static value, so all instances share it. writeTo closes the
 * input stream in every case, whether copying succeeded or failed.
 */
package unnamed;

import de.welnezo.finanzassistent.core.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class MultipartFileBody implements ExportableContent {
    /**
     * Built once when the class loads; for a time of 1000 ms this gives *****1000*****.
     */
    public static final String BOUNDARY = StringBuilders.newBuilder("*****").append(Long.toString(System.currentTimeMillis())).append("*****").toString();
    public InputStream content;
    public String fileName;
    public String name;
    public PrintWriter writer;

    public MultipartFileBody(String name, InputStream content, String fileName) {
        this.name = name;
        this.content = content;
        this.fileName = fileName;
    }

    @Override // unnamed.ExportableContent
    public String getMimeType() {
        return StringBuilders.newBuilder("multipart/form-data; boundary=").append(BOUNDARY).toString();
    }

    @Override // unnamed.ExportableContent
    public void writeTo(OutputStream outputStream) throws AmountParseException {
        try {
            // Headers go through the writer, but file bytes go straight to outputStream, so the
            // writer is flushed before the copy to keep the headers ahead of the data.
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream), true);
            this.writer = printWriter;
            printWriter.append("--").append((CharSequence) BOUNDARY).append("\r\n");
            this.writer.append("Content-Disposition: form-data; name=\"").append((CharSequence) this.name).append("\"; filename=\"").append((CharSequence) this.fileName).append("\"").append("\r\n");
            this.writer.append("Content-Type: application/octet-stream").append("\r\n");
            this.writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            this.writer.append("\r\n");
            this.writer.flush();
            // Copies in 4096-byte chunks until read returns -1; an empty stream writes no bytes
            // between the headers and the trailer.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = this.content.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            this.writer.append("\r\n");
            this.writer.flush();
            this.writer.append("\r\n").flush();
            this.writer.append("--").append((CharSequence) BOUNDARY).append("--").append("\r\n");
            // Closing the PrintWriter also closes the wrapped outputStream.
            this.writer.close();
        } catch (IOException e) {
            // Any I/O failure is rethrown as an AmountParseException with a localized message.
            throw new AmountParseException(App.context.getString(R.string.StrID_attachments_insufficient_memory));
        } finally {
            try {
                this.content.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // unnamed.ExportableContent
    public String getName() {
        return null;
    }

    @Override // unnamed.ExportableContent
    public long getSize() {
        return 0L;
    }
}
