/*
 * Chooses between two value providers on every resolve call, using the mode read from the state
 * source's config at that moment, so a mode change takes effect on the next call.
 */
package unnamed;

public final class ConditionalProvider implements Supplier3 {


    public final Provider primarySource;
    public final Provider fallbackSource;
    public final Provider stateSource;

    public ConditionalProvider(Provider primarySource, Provider fallbackSource, Provider stateSource) {
        this.primarySource = primarySource;
        this.fallbackSource = fallbackSource;
        this.stateSource = stateSource;
    }

    @Override
    public final Object resolve() {
        Provider primary = this.primarySource;
        Provider fallback = this.fallbackSource;
        // Mode 1 maps to case 0 and selects primarySource; every other mode value, including 0,
        // falls to fallbackSource.
        switch (((ComponentHolder) stateSource).getConfig().options.mode - 1) {
            case 0: {
                return ((ValueProvider) primary).provide();
            }
            default: {
                return ((ValueProvider) fallback).provide();
            }
        }
    }
}
