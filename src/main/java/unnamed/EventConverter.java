/*
 * Stateless singleton that turns a RawEvent into an EventModel from its first and second fields;
 * any other input type throws ClassCastException.
 */
package unnamed;

public final class EventConverter implements Task {

    public static final EventConverter INSTANCE = new EventConverter();

    @Override
    public final Object apply(Object input) {
        RawEvent event = (RawEvent) input;
        return new EventModel(event.first, event.second);
    }
}
