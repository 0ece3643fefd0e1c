/*
 * Groups the player-event, ad-service listener and callback interfaces into one type.
 */
package unnamed;

public interface AdServiceApi extends PlayerEventListener, AdServiceListener, AdServiceCallback {
}
