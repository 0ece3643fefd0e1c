package unnamed;

/** ContextHolder's source of the application context. */
public final class AppContextSource implements ContextHolder.ContextSource {
}
