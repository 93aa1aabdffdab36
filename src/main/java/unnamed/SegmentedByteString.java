/*
 * Presents a chain of byte-array segments as one ByteString without joining them up front. For n
 * segments, the directory holds n cumulative end positions followed by n start offsets into each
 * segment array. Reads, comparisons and hashing walk the segments in place, while utf8,
 * toByteArray and toString first flatten them into one new array.
 */
package unnamed;

public final class SegmentedByteString extends ByteString {

  public final transient byte[][] segments;
  public final transient int[] directory;

  public SegmentedByteString(byte[][] segments, int[] directory) {
    // The base class gets empty data; the overrides here read the segments instead.
    super(EMPTY.data);
    this.segments = segments;
    this.directory = directory;
  }
  
  @Override
  public String utf8() {
    return new ByteString(flatten()).utf8();
  }

  @Override
  public byte[] toByteArray() {
    return flatten();
  }

  @Override
  public int size() {
    // The last cumulative end position is the total length.
    return directory[segments.length - 1];
  }

  @Override
  public byte getByte(int pos) {
    ArrayRanges.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
    int segment = SegmentLookup.segmentIndex(this, pos);
    // Example with directory [3, 7, 2, 0]: pos 5 lies in segment 1, which starts at 3 in the whole
    // string and at 0 in its own array, so byte 5 − 3 + 0 = 2 of that array is read.
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    return segments[segment][(pos - segmentOffset) + segmentPos];
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      // Two strings are equal when their sizes match and the full range matches against the other
      // ByteString, segmented or not.
      return o instanceof ByteString && ((ByteString) o).size() == size() && rangeEquals(0, ((ByteString) o), 0, size());
    }
  }

  @Override
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // A range that starts before 0 or runs past the end compares unequal instead of throwing.
    if (offset >= 0 && offset <= (this.size() - byteCount)) {
      int end = offset + byteCount;
      int segment = SegmentLookup.segmentIndex(this, offset);
      int otherPos = otherOffset;

      for (int pos = offset; pos < end; ++segment) {
        int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
        int subOffset = this.directory[segment] - segmentOffset;
        int segmentPos = this.directory[this.segments.length + segment];
        // subOffset plus segmentOffset equals directory[segment], so each pass stops at the
        // segment's end or the range's end, whichever comes first.
        int limit = Math.min(end, subOffset + segmentOffset);
        byte[] content = this.segments[segment];
        int count = limit - pos;
        if (!other.rangeEquals(otherPos, content, pos - segmentOffset + segmentPos, count)) {
          return false;
        }

        otherPos += count;
        pos += count;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Also rejects a range that does not fit inside the other array.
    if (offset >= 0 && offset <= (this.size() - byteCount) && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
      int end = offset + byteCount;
      int segment = SegmentLookup.segmentIndex(this, offset);
      int otherPos = otherOffset;

      for (int pos = offset; pos < end; ++segment) {
        int segmentOffset = segment == 0 ? 0 : this.directory[segment - 1];
        int subOffset = this.directory[segment] - segmentOffset;
        int segmentPos = this.directory[this.segments.length + segment];
        int limit = Math.min(end, subOffset + segmentOffset);
        byte[] content = this.segments[segment];
        int count = limit - pos;
        if (!ArrayRanges.arrayRangeEquals(content, pos - segmentOffset + segmentPos, other, otherPos, count)) {
          return false;
        }

        otherPos += count;
        pos += count;
      }

      return true;
    } else {
      return false;
    }
  }

  public byte[] flatten() {
    int segmentsTotal = this.size();
    byte[] result = new byte[segmentsTotal];
    int segments = this.segments.length;
    int segmentOffset = 0;
    int resultPos = 0;

    for (int s = 0; s < segments; ++s) {
      int segmentPos = this.directory[segments + s];
      int limit = this.directory[s];
      byte[] segmentData = this.segments[s];
      // Each segment contributes its end position minus the previous end position, read from its
      // own start offset.
      int byteCount = limit - segmentOffset;
      ByteArrays.copy(segmentData, result, resultPos, segmentPos, segmentPos + byteCount);
      resultPos += byteCount;
      segmentOffset = limit;
    }

    return result;
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hash field, where 0 means not yet computed, so a string
    // whose hash really is 0 is hashed again on every call.
    int result = this.hash;
    if (result == 0) {
      int segments = this.segments.length;
      int s = 0;
      int segmentOffset = 0;

      // Starts at 1 and folds in each byte in order with factor 31; for bytes 1 then 2 that gives
      // (31 + 1) × 31 + 2 = 994.
      for (result = 1; s < segments; ++s) {
        int segmentPos = this.directory[segments + s];
        int limit = this.directory[s];
        byte[] segmentData = this.segments[s];

        for (int pos = segmentPos, end = segmentPos + (limit - segmentOffset); pos < end; ++pos) {
          result = 31 * result + segmentData[pos];
        }
        segmentOffset = limit;
      }

      this.hash = result;
    }

    return result;
  }

  @Override
  public String toString() {
    return new ByteString(this.flatten()).toString();
  }
  
}
