/*
 * Immutable carrier for image bytes, a name, per-page byte arrays and a content type, plus width
 * and height limits. The four-argument constructor sets both limits to -1. cache stays writable.
 */
package unnamed;

import java.util.List;

public final class ImagePayload {

    public final byte[] bytes;
    public final String name;
    public final List<byte[]> pages;
    public final String contentType;
    public final int maxWidth;
    public final int maxHeight;
    public Object cache;

    public ImagePayload(byte[] bytes, String name, List<byte[]> pages, String contentType) {
        this(bytes, name, pages, contentType, -1, -1);
    }

    public ImagePayload(byte[] bytes, String name, List<byte[]> pages, String contentType, int maxWidth, int maxHeight) {
        this.bytes = bytes;
        this.name = name;
        this.pages = pages;
        this.contentType = contentType;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

}
