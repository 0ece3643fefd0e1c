/*
 * Calls a static method by reflection with the context and a boolean flag read from the tertiary
 * registry. It parses the returned string into a client time and a service time and writes both
 * into the shared builder's ClockSignals message. Both writes happen while the builder is locked.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class ClockSyncTask extends KeyTask {
    public ClockSyncTask(TaskEnvironment environment, SecureMessageBuilder secureMessageBuilder, int i) {
        super(environment, "dqHO3Wlmb7oighB5DEjImrvo4du4e9JtW0sm8RACV5Fa9z8v+l2/I/8OmoY2y3HK", "t8m4GxfDNdbzfvzmJ7ERdURqh0DgV49Pg4cGI5qmXbo=", secureMessageBuilder, i, 3);
    }

    @Override
    public final void callMethod() throws IllegalAccessException, InvocationTargetException {
        Flag flag = FlagKeys.CLOCK_SIGNAL_FLAG;
        // The unboxing throws if the registry holds null for this flag.
        boolean flagValue = (Boolean) Registries.INSTANCE.tertiaryRegistry.getValue(flag);
        String result = (String) method.invoke(null, environment.context, flagValue);
        TimestampPair timestamps = new TimestampPair(result);
        synchronized (this.builder) {
            MessageBuilder clientBuilder = this.builder;
            long clientTime = timestamps.clientTime;
            // A built message is copied first and marked as not built, so the setter changes the
            // fresh copy. The same step repeats before the second write.
            if (clientBuilder.built) {
                clientBuilder.copyOnWrite();
                clientBuilder.built = false;
            }
            ClockSignals.setClientTime((ClockSignals) clientBuilder.instance, clientTime);
            MessageBuilder serviceBuilder = this.builder;
            long serviceTime = timestamps.serviceTime;
            if (serviceBuilder.built) {
                serviceBuilder.copyOnWrite();
                serviceBuilder.built = false;
            }
            ClockSignals.setServiceTime((ClockSignals) serviceBuilder.instance, serviceTime);
        }
    }
}
