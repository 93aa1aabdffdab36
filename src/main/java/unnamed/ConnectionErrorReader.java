/*
 * Turns an HttpURLConnection's outcome into a readable failure message. getErrorMessage checks the
 * status class and, for anything but 2xx, joins the URL, the status code and the error body read
 * by readErrorStream. close disconnects the wrapped connection, so it belongs after the message
 * has been read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class ConnectionErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public ConnectionErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * will return null only when the passed connection was succesfull.
     */
    public String getErrorMessage() {
        boolean connectionSuccessful;
        try {
            // Integer division groups codes by class: 204 / 100 == 2 counts as success, 404 / 100
            // == 4 does not; an IOException while reading the code counts as failure.
            connectionSuccessful = connection.getResponseCode() / 100 == 2;
        } catch (IOException ignore) {
            connectionSuccessful = false;
        }

        try {
            if (connectionSuccessful) {
                return null;
            } else {
                return "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + '\n' +
                        readErrorStream(connection);
            }
        } catch (IOException e) {
            // If reading the code or the error body throws here, the exception message is returned
            // in place of the composed text.
            AppLogger.logException("get error failed ", e);
            return e.getMessage();
        }
    }

    public final String readErrorStream(final HttpURLConnection connection) throws IOException {
        InputStream errorStream = connection.getErrorStream();
        // No error body gives an empty string, so the message simply ends after the status line.
        if (errorStream == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
        StringBuilder sb = new StringBuilder();
        try {
            String line = null;
            // readLine strips terminators, so each line gets its newline back.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Close errors are swallowed so they can't replace a read exception or the result.
            try { reader.close(); } catch (Exception ignore) {}
        }

        return sb.toString();
    }

    @Override
    public void close() {
        connection.disconnect();
    }

}
