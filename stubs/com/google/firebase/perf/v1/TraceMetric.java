// Stand-in for Firebase Performance's TraceMetric message (com.google.firebase:firebase-perf): a
// named duration with its sub-traces and sessions, built with a Builder.
package com.google.firebase.perf.v1;

import java.util.ArrayList;
import java.util.List;

public final class TraceMetric {
    private final String name;
    private final long clientStartTimeUs;
    private final long durationUs;
    private final List<TraceMetric> subtraces;
    private final List<PerfSession> perfSessions;

    private TraceMetric(Builder builder) {
        this.name = builder.name;
        this.clientStartTimeUs = builder.clientStartTimeUs;
        this.durationUs = builder.durationUs;
        this.subtraces = new ArrayList<>(builder.subtraces);
        this.perfSessions = new ArrayList<>(builder.perfSessions);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public long getClientStartTimeUs() {
        return clientStartTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public List<TraceMetric> getSubtracesList() {
        return subtraces;
    }

    public List<PerfSession> getPerfSessionsList() {
        return perfSessions;
    }

    public static final class Builder {
        private String name;
        private long clientStartTimeUs;
        private long durationUs;
        private final List<TraceMetric> subtraces = new ArrayList<>();
        private final List<PerfSession> perfSessions = new ArrayList<>();

        private Builder() {
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setClientStartTimeUs(long clientStartTimeUs) {
            this.clientStartTimeUs = clientStartTimeUs;
            return this;
        }

        public Builder setDurationUs(long durationUs) {
            this.durationUs = durationUs;
            return this;
        }

        public Builder addAllSubtraces(Iterable<? extends TraceMetric> values) {
            for (TraceMetric value : values) {
                subtraces.add(value);
            }
            return this;
        }

        public Builder addPerfSessions(PerfSession value) {
            perfSessions.add(value);
            return this;
        }

        public TraceMetric build() {
            return new TraceMetric(this);
        }
    }
}
