/*
 * Two shared instances of one stateless class serve both interfaces. supply returns the current
 * value held by the ConfigFlags holder. d reports to a player listener an error built from code
 * 1003 and a detail of 1.
 */
package unnamed;

public final class ConfigProvider implements ValueSupplier2, s05
{
    public static final ConfigProvider INSTANCE;
    public static final ConfigProvider SHARED_INSTANCE;
    
    @Override
    public Object supply() {
        final LoggerHandle handle = LoggerHolder.handle;
        return ConfigFlags.holder.get().currentValue();
    }
    
    /**
     * The argument is cast to PlayerEventListener, so any other type throws ClassCastException
     * before the listener is called.
     */
    public void d(final Object o) {
        ((PlayerEventListener)o).onPlaybackSpeedChanged(ErrorFactory.create(new ErrorDetail(1), 1003));
    }
    
    static {
        SHARED_INSTANCE = new ConfigProvider();
        INSTANCE = new ConfigProvider();
    }
}
