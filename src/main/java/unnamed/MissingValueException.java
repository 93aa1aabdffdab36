package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
   public final Feature2 missingItem;

   public MissingValueException(Feature2 missingItem) {
      this.missingItem = missingItem;
   }

   /**
    * Built on each call from missingItem's string form, for example "Missing " followed by the
    * item.
    */
   @Override
   public final String getMessage() {
      return "Missing " + this.missingItem;
   }
}
