package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A closed set of screen modes. Three stateless modes each share one singleton INSTANCE, and two
 * modes carry a required message type. Callers tell the modes apart by subclass.
 */
public abstract class ScreenState {
   public ScreenState() {
   }

   /**
    * Every subclass here passes null as the marker, and the constructor only delegates to the
    * no-argument constructor.
    */
   public ScreenState(DefaultConstructorMarker marker) {
      this();
   }

   public static final class ModeOne extends ScreenState {
      /**
       * Created once in the static initializer. No equals is defined, so comparison is by
       * reference or by instanceof.
       */
      public static final ScreenState.ModeOne INSTANCE;

      static {
         ScreenState.ModeOne instance = new ScreenState.ModeOne();
         INSTANCE = instance;
      }

      public ModeOne() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class ModeWithMode extends ScreenState {
      public final MessageType mode;

      public ModeWithMode(MessageType mode) {
         super((DefaultConstructorMarker)null);
         // Throws a Kotlin null-check exception for a null mode before the field is assigned.
         Intrinsics.checkNotNullParameter(mode, "mode");
         this.mode = mode;
      }
   }

   public static final class ModeWithModeAlt extends ScreenState {
      public final MessageType mode;

      public ModeWithModeAlt(MessageType mode) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(mode, "mode");
         this.mode = mode;
      }
   }

   public static final class ModeTwo extends ScreenState {
      public static final ScreenState.ModeTwo INSTANCE;

      static {
         ScreenState.ModeTwo instance = new ScreenState.ModeTwo();
         INSTANCE = instance;
      }

      public ModeTwo() {
         super((DefaultConstructorMarker)null);
      }
   }

   public static final class ModeThree extends ScreenState {
      public static final ScreenState.ModeThree INSTANCE;

      static {
         ScreenState.ModeThree instance = new ScreenState.ModeThree();
         INSTANCE = instance;
      }

      public ModeThree() {
         super((DefaultConstructorMarker)null);
      }
   }
}
