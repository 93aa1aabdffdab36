/*
 * Reads bit fields of 1 to 32 bits from a byte array, most significant bit first, tracking the
 * position as a byte index plus a bit offset within that byte.
 */
package unnamed;

public final class BitReader {

    public final byte[] data;
    public int bytePos = 0;
    public int bitPos  = 0;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public int bitsLeft() {
        // Example: 3 bytes with bytePos 1 and bitPos 3 leave 2*8-3 = 13 bits.
        return (data.length - bytePos) * 8 - bitPos;
    }

    public int readBits(int n) {
        // The exception message is just the requested count.
        if (n < 1 || n > 32 || n > bitsLeft()) {
            throw new IllegalArgumentException(String.valueOf(n));
        }
        int res = 0;
        int toRead = n;
        // Finishes the partly read byte first. With bitPos 5 and n 2: inFirst 3, firstToRead 2,
        // shift 1, mask 0b11, so bits 2 and 1 of the byte are taken.
        if (bitPos > 0) {
            int inFirst = 8 - bitPos;
            int firstToRead = toRead < inFirst ? toRead : inFirst;
            int shift = inFirst - firstToRead;
            int mask = 0xFF >> (8 - firstToRead);
            res = (data[bytePos] & (mask << shift)) >> shift;
            toRead -= firstToRead;
            bitPos += firstToRead;
            if (bitPos == 8) {
                bitPos = 0;
                bytePos++;
            }
        }
        if (toRead > 0) {
            // Whole bytes are appended eight bits at a time; a 32-bit read can return a negative
            // int.
            while (toRead >= 8) {
                res = (res << 8) | (data[bytePos] & 0xFF);
                toRead -= 8;
                bytePos++;
            }
            if (toRead > 0) {
                // Takes the top toRead bits of the next byte; bytePos stays and bitPos now points
                // past them.
                int shift = 8 - toRead;
                res = (res << toRead) | ((0xFF >> shift << shift & data[bytePos]) >> shift);
                bitPos += toRead;
            }
        }
        return res;
    }
}
