/*
 * Predicate that holds only when every predicate in its list holds, with equality and hashing
 * based on that list.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

import javax.annotation.CheckForNull;

public final class v66 implements Serializable, u66 {
   public final List predicates;

   public v66(List predicates) {
      this.predicates = predicates;
   }

   @Override
   public final boolean d(Object input) {
      for(int index = 0; index < this.predicates.size(); ++index) {
         if (!((u66)this.predicates.get(index)).d(input)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final boolean equals(@CheckForNull Object other) {
      if (other instanceof v66) {
         v66 that = (v66)other;
         return this.predicates.equals(that.predicates);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return this.predicates.hashCode() + 306654252;
   }

   /**
    * Two elements p and q print as Predicates.and(p,q), each written through its own toString.
    */
   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Predicates.");
      builder.append("and(");
      boolean first = true;
      for (Object predicate : (Iterable)this.predicates) {
         if (!first) {
            builder.append(',');
         }

         builder.append(predicate);
         first = false;
      }

      return builder.append(')').toString();
   }
}
