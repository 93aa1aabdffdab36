/*
 * Eight fixed bit patterns over a square grid, each defined by a matches test on two indices;
 * fillPattern flips every selected cell of a zxing BitMatrix. Because flip inverts bits, applying
 * the same pattern twice restores the grid.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

public abstract class DitherPattern {
  /**
   * Holds one instance of each of the eight subclasses. An index into this array picks the
   * pattern, so reordering it changes which pattern a given index means.
   */
  public static final DitherPattern[] PATTERNS = new DitherPattern[] {
    new DitherPattern.CheckerPattern(), new DitherPattern.EvenColumnPattern(), new DitherPattern.ThirdRowPattern(), new DitherPattern.DiagonalThirdPattern(), new DitherPattern.HalfColumnParityPattern(), new DitherPattern.ProductModPattern(), new DitherPattern.ProductParityPattern(), new DitherPattern.ChessboardPattern()
   };

  /**
   * Visits every cell of a dimension x dimension square and flips the cells the pattern selects.
   * matches() gets the outer index first, but flip() gets the inner index first. Swapping either
   * call transposes the patterns that are not symmetric. dimension 0 or less leaves the grid
   * untouched.
   */
  public final void fillPattern(BitMatrix matrix, int dimension) {
    for(int ti = 0; ti < dimension; ++ti) {
      for(int tj = 0; tj < dimension; ++tj) {
        if (this.matches(ti, tj)) {
          matrix.flip(tj, ti);
        }
      }
    }

  }

  public abstract boolean matches(int x, int y);

  public static final class ChessboardPattern extends DitherPattern {
    @Override
    public boolean matches(int i, int j) {
      // Example: i=0, j=0 gives (0 + 0) & 1 = 0, which matches; i=1, j=2 gives (2 + 1) & 1 = 1,
      // which does not.
      return ((i * j % 3 + ((i + j) & 0x01)) & 0x01) == 0;
    }
  }

  public static final class ProductParityPattern extends DitherPattern {
    public ProductParityPattern() {
    }

    @Override
    public boolean matches(int x, int y) {
      int product = x * y;
      // + binds tighter than &, so this is ((product & 1) + product % 3) & 1. Example: x=1, y=1
      // gives (1 + 1) & 1 = 0, which matches.
      return ((product & 0x01) + product % 3 & 0x01) == 0;
    }
  }

  public static final class ProductModPattern extends DitherPattern {
    public ProductModPattern() {
    }
    @Override
    public boolean matches(int x, int y) {
      int product = x * y;
      // Both terms must be 0, so only products divisible by 6 match: 2*3=6 matches, while 2*1=2
      // gives 0 + 2 and does not.
      return (product & 0x01) + product % 3 == 0;
    }
  }

  public static final class HalfColumnParityPattern extends DitherPattern {
    public HalfColumnParityPattern() {
    }
    @Override
    public boolean matches(int x, int y) {
      // Integer division groups indices in twos and threes. Example: x=2, y=3 gives 1 + 1 = 2,
      // which is even and matches.
      int sum = x / 2 + y / 3;
      return (sum & 0x01) == 0;
    }
  }

  public static final class DiagonalThirdPattern extends DitherPattern {
    public DiagonalThirdPattern() {
    }

    @Override
    public boolean matches(int x, int y) {
      return (x + y) % 3 == 0;
    }
  }

  public static final class ThirdRowPattern extends DitherPattern {
    public ThirdRowPattern() {
    }

    @Override
    public boolean matches(int ti, int tj) {
      // Depends only on the second argument, which is the inner loop index in fillPattern, so
      // every third index along that axis matches.
      return tj % 3 == 0;
    }
  }

  public static final class EvenColumnPattern extends DitherPattern {
    public EvenColumnPattern() {
    }

    @Override
    public boolean matches(int xCur, int yCur) {
      // Depends only on the first argument, the outer loop index in fillPattern; every even value
      // matches.
      return (xCur & 0x01) == 0;
    }
  }

  public static final class CheckerPattern extends DitherPattern {
    public CheckerPattern() {
    }
    @Override
    public boolean matches(int xCur, int yCur) {
      return (((xCur + yCur) & 0x01) == 0);
    }
  }
}
