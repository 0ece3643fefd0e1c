/*
 * A builder that starts from the default DefaultSettings instance; both constructors do the same
 * thing, and the config argument is ignored.
 */
package unnamed;

public final class DefaultSettingsWrapper extends ProtoBuilder implements SelectionMarker {

    public DefaultSettingsWrapper() {
        super(DefaultSettings.getDefaultInstance());
    }

    public DefaultSettingsWrapper(FragmentStackUtils config) {
        super(DefaultSettings.getDefaultInstance());
    }

}
