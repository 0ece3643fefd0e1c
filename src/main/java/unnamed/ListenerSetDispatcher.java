/*
 * Passes each event to the inherited dispatch, wrapped in a ListenerCall with a second argument of
 * 0.
 */
package unnamed;

import java.util.Set;

public final class ListenerSetDispatcher extends ListenerSet implements EventListener2 {
   public ListenerSetDispatcher(Set listeners) {
      super(listeners);
   }

   @Override
   public final void onEvent(EventData event) {
      this.dispatch(new ListenerCall(event, 0));
   }
}
