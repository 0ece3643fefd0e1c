/*
 * Builds an OpenHelperImpl from the source, context, callback and options of the given
 * configuration.
 */
package unnamed;

public final class MediaSourceFactoryImpl implements OpenHelper.Factory {
    @Override
    public OpenHelper create(OpenHelper.Configuration configuration) {
        return new OpenHelperImpl(configuration.source, configuration.context, configuration.callback, configuration.options);
    }
}
