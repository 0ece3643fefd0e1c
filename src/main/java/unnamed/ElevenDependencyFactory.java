/*
 * On each get(), takes one value from each of eleven providers, casts it to its expected type and
 * packs all eleven into a new DependencyBundle. Nothing is cached, so every call queries each
 * provider again and returns a fresh bundle. A provider that yields a value of another type fails
 * the cast with ClassCastException.
 */
package unnamed;

public final class ElevenDependencyFactory implements Supplier3 {
    public final Provider buProvider;
    public final Provider btProvider;
    public final Provider cvProvider;
    public final Provider fxProvider;
    public final Provider msProvider;
    public final Provider mtProvider;
    public final Provider otProvider;
    public final Provider swProvider;
    public final Provider xsProvider;
    public final Provider zuProvider;
    public final Provider zwProvider;

    /**
     * The parameter order here differs from the field declaration order. get() passes values to
     * DependencyBundle in this constructor order (ms, sw, bt, mt, ot, xs, cv, fx, bu, zw, zu), so
     * reordering either list changes which value lands in which slot.
     */
    public ElevenDependencyFactory(Provider msProvider, Provider swProvider, Provider btProvider, Provider mtProvider, Provider otProvider, Provider xsProvider, Provider cvProvider, Provider fxProvider, Provider buProvider, Provider zwProvider, Provider zuProvider) {
        this.msProvider = msProvider;
        this.swProvider = swProvider;
        this.btProvider = btProvider;
        this.mtProvider = mtProvider;
        this.otProvider = otProvider;
        this.xsProvider = xsProvider;
        this.cvProvider = cvProvider;
        this.fxProvider = fxProvider;
        this.buProvider = buProvider;
        this.zwProvider = zwProvider;
        this.zuProvider = zuProvider;
    }

    @Override
    public final Object get() {
        AdClickHandler ms = (AdClickHandler) this.msProvider.get();
        PreferenceStore sw = (PreferenceStore) this.swProvider.get();
        BitmapCache bt = (BitmapCache) this.btProvider.get();
        SetWrapper mt = (SetWrapper) this.mtProvider.get();
        EventBuffer ot = (EventBuffer) this.otProvider.get();
        SettingsStore xs = (SettingsStore) this.xsProvider.get();
        ConfigStore cv = (ConfigStore) this.cvProvider.get();
        FlaggedSetWrapper fx = (FlaggedSetWrapper) this.fxProvider.get();
        BackgroundUpdater bu = (BackgroundUpdater) this.buProvider.get();
        CacheKeyHolder zw = (CacheKeyHolder) this.zwProvider.get();
        ZoneHolder zu = (ZoneHolder) this.zuProvider.get();

        return new DependencyBundle(ms, sw, bt, mt, ot, xs, cv, fx, bu, zw, zu);
    }
}
