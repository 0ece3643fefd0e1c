/*
 * Provider whose get builds one of four dependency values chosen by kind. The values are a
 * flag-gated set of scheduled signal sources, a state payload pairing player state with stored
 * JSON, a timed task source, or a scheduled source on the auxiliary executor. The three-argument
 * constructor takes the kind from its caller. The two-argument one fixes kind 3, and every kind
 * outside 0–2 takes the default branch.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public final class ProviderFactory2 implements Supplier3 {
    public final int kind;
    public final ComponentProvider provider;
    public final Object source;

    public ProviderFactory2(ComponentProvider provider, ComponentProvider source, int kind) {
        this.kind = kind;
        this.provider = provider;
        this.source = source;
    }

    public ProviderFactory2(ScalarOperation scalarOperation, ComponentProvider provider) {
        this.kind = 3;
        this.source = scalarOperation;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                SignalSource signalSource = (SignalSource) this.provider.get();
                TaskExecutor executor = DefaultSchedulerPolicy.primaryExecutor;
                Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
                ConfigFlag flag = ConfigFlags.SIGNALS_ENABLED;
                FlagRegistry registry = FlagRegistry.INSTANCE;
                Set set;
                // The set holds one ScheduledSource only when both SIGNALS_ENABLED and
                // EXTRA_SIGNALS_ENABLED read true; otherwise it is empty, and a null flag value
                // would throw on unboxing.
                if ((Boolean) registry.reader.get(flag)) {
                    ConfigFlag extraFlag = ConfigFlags.EXTRA_SIGNALS_ENABLED;
                    if ((Boolean) registry.reader.get(extraFlag)) {
                        set = Collections.singleton(new ScheduledSource(signalSource, executor));
                    } else {
                        set = Collections.emptySet();
                    }
                } else {
                    set = Collections.emptySet();
                }
                Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
                return set;
            }
            case 1: {
                // Unlike the other kinds, provider is cast directly rather than asked via get(),
                // and source must be a JsonHolder whose nested source holds the JSON.
                PlayerState state = ((SessionHolder) this.provider).getState();
                JSONObject json = (JSONObject) ((JsonHolder) (ComponentProvider) this.source).source.json;
                Objects.requireNonNull(json, "Cannot return null from a non-@Nullable @Provides method");
                return new StatePayload(state, json);
            }
            case 2: {
                SchedulerModule module = (SchedulerModule) this.provider;
                Objects.requireNonNull(module);
                TaskExecutor executor2 = DefaultSchedulerPolicy.primaryExecutor;
                Objects.requireNonNull(executor2, "Cannot return null from a non-@Nullable @Provides method");
                // The runner pairs the primary executor with the context taken from the module's
                // contextSource, not from source, which here supplies the TimeSource.
                Context context = ((ContextHolder) module.contextSource).getContext();
                ContextTaskRunner scheduler = new ContextTaskRunner(executor2, context);
                TimeSource timeSource = (TimeSource) ((ComponentProvider) this.source).get();
                // The interval is read from TimingFlags.interval on every get call rather than
                // stored in this object.
                return new TimedTaskSource(scheduler, (Long) TimingFlags.interval.get(), timeSource);
            }
            default: {
                SignalComponent component = (SignalComponent) this.provider.get();
                // This branch uses the auxiliary executor, while kinds 0 and 2 use the primary
                // one.
                return new ScheduledSource(component, DefaultSchedulerPolicy.auxiliaryExecutor);
            }
        }
    }
}
