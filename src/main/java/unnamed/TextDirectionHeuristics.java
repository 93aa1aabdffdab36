/*
 * The FIRST_STRONG variants take the direction of the first strong character in the range and fall
 * back to their default when there is none, while LTR and RTL have no detector and always return
 * their default. isRtl checks the range, runs the detector if one is set and maps its result to a
 * boolean.
 */
package unnamed;

import androidx.core.text.TextDirectionHeuristicCompat;

public final class TextDirectionHeuristics {

  public static final TextDirectionHeuristicCompat FIRST_STRONG_LTR =
      new AlwaysDirectionHeuristic(FirstStrongDetector.INSTANCE, false);
  public static final TextDirectionHeuristicCompat FIRST_STRONG_RTL =
      new AlwaysDirectionHeuristic(FirstStrongDetector.INSTANCE, true);
  public static final TextDirectionHeuristicCompat LTR = new AlwaysDirectionHeuristic(null, false);
  public static final TextDirectionHeuristicCompat RTL = new AlwaysDirectionHeuristic(null, true);

  public static class FirstStrongDetector implements TextDirectionAlgorithm {
    public static final FirstStrongDetector INSTANCE = new FirstStrongDetector();

    // Returns 0 for right-to-left, 1 for left-to-right, 2 if no strong character was found.
    public int detect(CharSequence text, int start, int count) {
      int end = start + count;
      int result = 2;
      while (start < end && result == 2) {
        // Left-to-right, LRE and LRO classes mean LTR; right-to-left, Arabic letter, RLE and RLO
        // mean RTL; every other class, such as neutrals and digits, keeps the scan going.
        switch (Character.getDirectionality(text.charAt(start))) {
          default:
            break;
          case 1:
          case 2:
            result = 0;
            break;
          case 0:
          case 14:
          case 15:
            result = 1;
            break;
          case 16:
          case 17:
            result = 0;
            break;
        }
        start++;
      }
      return result;
    }
  }

  public interface TextDirectionAlgorithm {
    int detect(CharSequence text, int start, int count);
  }

  public static class AlwaysDirectionHeuristic extends TextDirectionHeuristicBase {
    public final boolean defaultRtl;

    public AlwaysDirectionHeuristic(TextDirectionAlgorithm algorithm, boolean defaultRtl) {
      super(algorithm);
      this.defaultRtl = defaultRtl;
    }

    public boolean defaultIsRtl() {
      return defaultRtl;
    }
  }

  public abstract static class TextDirectionHeuristicBase implements TextDirectionHeuristicCompat {
    public final TextDirectionAlgorithm algorithm;

    public TextDirectionHeuristicBase(TextDirectionAlgorithm algorithm) {
      this.algorithm = algorithm;
    }

    public boolean isRtl(CharSequence text, int start, int count) {
      // The last check rejects ranges running past the end. Example: length 5, start 3, count 3
      // gives 5 - 3 = 2 < 3 and throws.
      if (start < 0 || count < 0 || text.length() - count < start) {
        throw new IllegalArgumentException();
      } else if (algorithm == null) {
        return defaultIsRtl();
      } else {
        int detect = algorithm.detect(text, start, count);
        // 0 means RTL, 1 means LTR, and 2 (no strong character) takes the default.
        return detect != 0 ? detect != 1 ? defaultIsRtl() : false : true;
      }
    }

    public boolean isRtl(char[] array, int start, int count) {
      // Wraps the array as a CharSequence so the same checks and scan apply.
      return isRtl(java.nio.CharBuffer.wrap(array), start, count);
    }

    public abstract boolean defaultIsRtl();
  }
}
