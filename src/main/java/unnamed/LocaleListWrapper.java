/*
 * Adapts an Android LocaleList to LocaleSource, passing indexing, emptiness, hashing and text
 * straight through to the wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleSource {
   public final LocaleList localeList;

   public LocaleListWrapper(LocaleList localeList) {
      this.localeList = localeList;
   }

   @Override
   public boolean equals(Object other) {
      // The other object must be a non-null LocaleSource. Two wrappers are equal when their
      // underlying sources are equal.
      return this.localeList.equals(((LocaleSource)other).getSource());
   }

   @Override
   public Locale get(int index) {
      return this.localeList.get(index);
   }

   @Override
   public Object getSource() {
      return this.localeList;
   }

   @Override
   public int hashCode() {
      return this.localeList.hashCode();
   }

   @Override
   public boolean isEmpty() {
      return this.localeList.isEmpty();
   }

   @Override
   public String toString() {
      return this.localeList.toString();
   }
}
