package unnamed;

/** What a ConfirmDialog tells when it is confirmed. */
public interface ConfirmCallback {
}
