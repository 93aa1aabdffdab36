/*
 * Collects, as a JSON array, the user serial numbers from 0 to 99 that the system user manager
 * maps to a user; call runs this for a timed task. The result is null when there is no user
 * manager, no serial matches, or a UserLookupException is thrown.
 */
package com.fenbevex.bestsignswtoken;

import android.content.Context;
import android.os.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserSerialsTask extends TimedTask<JSONArray> {
   private final Context  context;

   public UserSerialsTask(final Context context) {
      this.context = context;
   }

   private JSONArray listUserSerials() {
      try {
         final UserManager userManager = (UserManager) context.getSystemService(StringDecoder.valueOf("34-;", 59
         + 43));
         if (userManager != null) {
            final List<Long> serialNumbers = new ArrayList<>();
            // The probe is bounded, so serial numbers of 100 or more are never reported, even when
            // such a user exists.
            for (long i = 0; i < 100; i++) {
               if (userManager.getUserForSerialNumber(i) != null) {
                  serialNumbers.add(i);
               }
            }
            if (!serialNumbers.isEmpty()) {
               return new JSONArray(serialNumbers);
            }
         }
      } catch (final UserLookupException ignored) {
      }
      return null;
   }

   @Override
   public JSONArray call() {
      return listUserSerials();
   }

   @Override
   public String getName() {
      return StringDecoder.valueOf("", 61);
   }

   @Override
   public String getCategory() {
      return StringDecoder.valueOf("", 437);
   }

}
