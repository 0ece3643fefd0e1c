/*
 * Wraps a LocaleSource for a set of locales, using LocaleList on SDK 24 and later and a locale
 * array wrapper before that; equality, hashing and text output all delegate to the wrapper.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class v51 {
   public static final int sdkVersion;

   public v51(LocaleSource impl) {
      this.impl = impl;
   }

   static {
      // sdkVersion is always 0, and the call to a() with no locales builds an instance that is
      // discarded.
      sdkVersion = 0;
      a();
   }

   public static v51 a(Locale... locales) {
      if (Build.VERSION.SDK_INT >= 24) {
         LocaleList list = new LocaleList(locales);
         return new v51(new LocaleListWrapper(list));
      } else {
         return new v51(new LocaleArrayWrapper(locales));
      }
   }

   public LocaleSource impl;

   @Override
   public final boolean equals(Object other) {
      return other instanceof v51 && this.impl.equals(((v51)other).impl);
   }

   @Override
   public final int hashCode() {
      return this.impl.hashCode();
   }

   @Override
   public final String toString() {
      return this.impl.toString();
   }
}
