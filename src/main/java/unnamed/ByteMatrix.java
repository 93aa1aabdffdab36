/*
 * Fixed-size grid of bytes addressed by x and y, with a text dump that shows 1 and 0 cells and
 * blanks out any other value.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first: the array has height rows of width bytes, so every accessor indexes
        // [y][x].
        this.bytes = (byte[][]) Array.newInstance(Byte.TYPE, height, width);
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return this.bytes[y][x];
    }

    public void set(int x, int y, int value) {
        // Values are narrowed to a byte, so 256 stores 0 and 255 reads back as -1.
        this.bytes[y][x] = (byte) value;
    }

    public void setBoolean(int x, int y, boolean value) {
        this.bytes[y][x] = value ? (byte) 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int y = 0; y < this.height; y++) {
            byte[] row = this.bytes[y];
            for (int x = 0; x < this.width; x++) {
                byte cell = row[x];
                if (cell != 0) {
                    // Each cell prints as two characters; a 2 by 1 grid holding 1 and 5 gives " 1
                    // " followed by a newline.
                    sb.append(cell != 1 ? "  " : " 1");
                } else {
                    sb.append(" 0");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
