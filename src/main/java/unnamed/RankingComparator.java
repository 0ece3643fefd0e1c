/*
 * Ranks TrackCandidate pairs through a comparison chain. It compares primaryValue under
 * neutralOrder first, then secondaryValue, then primaryValue again under the value order. That
 * value order is chosen from the first candidate's withinLimits and supported flags alone, so
 * swapping the arguments can change which order applies.
 */
package unnamed;

import java.util.Comparator;

public final class RankingComparator implements Comparator {
   public static final RankingComparator INSTANCE = new RankingComparator();

   @Override
   public final int compare(Object first, Object second) {
      TrackCandidate candidate = (TrackCandidate)first;
      TrackCandidate other = (TrackCandidate)second;
      // the value order is reversed unless both flags of the first candidate are set
      Order order;
      if (!candidate.withinLimits || !candidate.supported) {
         order = TrackOrders.valueOrder.reverse();
      } else {
         order = TrackOrders.valueOrder;
      }

      return CompareChain.START.compare(candidate.primaryValue, other.primaryValue, TrackOrders.neutralOrder).compare(candidate.secondaryValue, other.secondaryValue, order).compare(candidate.primaryValue, other.primaryValue, order).result();
   }
}
