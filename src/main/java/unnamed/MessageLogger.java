/*
 * Combines the message-handler and web-bridge contracts, redeclaring logMessage as an override of
 * both.
 */
package unnamed;

public interface MessageLogger extends MessageHandler, WebBridge {
    @Override
    void logMessage(String message);
}
