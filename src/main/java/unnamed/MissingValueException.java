/*
 * An unchecked exception that carries the Feature found missing. Its message is "Missing "
 * followed by that feature.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
   public final com.google.android.gms.common.Feature missingItem;

   public MissingValueException(com.google.android.gms.common.Feature missingItem) {
      this.missingItem = missingItem;
   }

   @Override
   public final String getMessage() {
      return "Missing " + this.missingItem;
   }
}
