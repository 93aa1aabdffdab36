/*
 * Converts the five gift-flow state constants, 1 to 5, to their names and back, and classifies 4
 * and 5 as final states. The other helpers are one-line adapters for value binding, string
 * building and bundle creation. A value outside 1 to 5 ends in an exception in both stateName and
 * isFinalState.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import de.welnezo.finanzassistent.model.bind.BooleanValue;
import de.welnezo.finanzassistent.model.bind.UiBinder;
import de.welnezo.finanzassistent.model.bind.ViewVisibilityROBooleanView;

import ext.org.bouncycastle.crypto.CipherParameters;

import java.util.Objects;

public final class GiftStateUtils {

  public static String stateName(int stateConstant)
  {
    if (stateConstant == 1) {
      return "INITIAL_STATE";
    }
    if (stateConstant == 2) {
      return "DATA_CHANGED";
    }
    if (stateConstant == 3) {
      return "CONTINUE_STATE";
    }
    if (stateConstant == 4) {
      return "GIFT_PURCHASED";
    }
    // A value other than 1 to 5 reaches this check and throws, so callers must pass only known
    // constants.
    if (stateConstant != 5) {
      throw null;
    }
    return "ERROR_STATE";
  }

  public static int stateFromName(String stateName)
  {
    Objects.requireNonNull(stateName, "Name is null");
    if (stateName.equals("INITIAL_STATE")) {
      return 1;
    }
    if (stateName.equals("DATA_CHANGED")) {
      return 2;
    }
    if (stateName.equals("CONTINUE_STATE")) {
      return 3;
    }
    if (stateName.equals("GIFT_PURCHASED")) {
      return 4;
    }
    // Matching is exact and case sensitive, so "error_state" throws IllegalArgumentException with
    // the name appended; a null name already failed above with NullPointerException.
    if (!stateName.equals("ERROR_STATE")) {
      throw new IllegalArgumentException("No enum constant de.welnezo.finanzassistent.features.vouchers.gift.IVoucherGiftUseCase.STATE."
          .concat(stateName));
    }
    return 5;
  }

  /**
   * The value is set as a side effect, and the returned Bundle is always new and empty.
   */
  public static Bundle bundleWithValue(BooleanValue booleanValue, Boolean value) {
    booleanValue.setValue2(value);
    return new Bundle();
  }

  public static String appendUri(String s, Uri uri) {
    return s + uri;
  }

  public static String appendName(Class oClass, StringBuilder sb) {
    sb.append(oClass.getSimpleName());
    return sb.toString();
  }

  public static String appendClassName(CipherParameters cipherParameters, StringBuilder sb) {
    sb.append(cipherParameters.getClass().getName());
    return sb.toString();
  }

  public static void bindReadOnlyVisibility(UiBinder uiBinder, BooleanValue booleanValue, ViewVisibilityROBooleanView viewVisibilityROBooleanView) {
    uiBinder.builder(booleanValue, viewVisibilityROBooleanView).readOnly().build();
  }

  /**
   * 4 (GIFT_PURCHASED) and 5 (ERROR_STATE) are final, while 1 to 3 are not.
   */
  public static boolean isFinalState(int state) {
    if (state == 1) {
      return false;
    }
    if (state == 2) {
      return false;
    }
    if (state == 3) {
      return false;
    }
    if (state == 4) {
      return true;
    }
    if (state != 5) {
      throw null;
    }
    return true;
  }

  /**
   * Returns what Bits.values yields for the GIFT_PURCHASED constant 4; the method below does the
   * same for ERROR_STATE, 5.
   */
  public static int[] getGiftPurchasedCode() {
    return Bits.values(4);
  }

  public static int[] getErrorStateCode() {
    return Bits.values(5);
  }

}
