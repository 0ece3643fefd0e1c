/*
 * Builds a TraceMessage through chained setters, clearers and adders that each return this
 * builder, plus getters that read the message under construction. Each mutator first checks
 * isBuilt. If the instance was already handed out by a build, copyOnWrite runs and the flag is
 * cleared, so messages built earlier are not changed by later edits. Span and attribute builders
 * passed in are built at the moment they are added, so later changes to them are not seen. List
 * getters return unmodifiable views.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class TraceBuilder extends MessageBuilder implements ReadableMessage {
    /**
     * Starts from TraceMessage's default instance.
     */
    public TraceBuilder() {
        super(TraceMessage.getDefaultInstance());
    }

    public TraceBuilder(ConstructorToken token) {
        super(TraceMessage.getDefaultInstance());
    }

    /**
     * Stores the start time in microseconds and returns this builder for chaining.
     */
    public final TraceBuilder setStartTimeMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setStartTimeMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Removes the counters, after the copy step, so a message built earlier keeps its counters.
     */
    public final TraceBuilder clearCounters() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearCounters((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the duration value, guarded by the same copy step as every mutator.
     */
    public final TraceBuilder setDurationMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setDurationMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Returns the duration to the message's default through TraceMessage.clearDurationMicros.
     */
    public final TraceBuilder clearDurationMicros() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearDurationMicros((TraceMessage) this.instance);
        return this;
    }

    /**
     * Passes the name straight to TraceMessage.setName, which decides how to treat the value.
     */
    public final TraceBuilder setName(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setName((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the start time and, like every clearer here, returns this builder.
     */
    public final TraceBuilder clearStartTime() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearStartTime((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the end time on the working instance; clearEndTime undoes it.
     */
    public final TraceBuilder setEndTimeMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setEndTimeMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the end time on the working instance.
     */
    public final TraceBuilder clearEndTime() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearEndTime((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the label string on the working instance.
     */
    public final TraceBuilder setLabel(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setLabel((TraceMessage) this.instance, value);
        return this;
    }

    public final TraceBuilder clearUnused() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage message = (TraceMessage) this.instance;
        int flags = TraceMessage.UNUSED_FLAGS;
        throw null;
    }

    /**
     * Sets the thread id on the working instance.
     */
    public final TraceBuilder setThreadId(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setThreadId((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the CPU time value on the working instance.
     */
    public final TraceBuilder setCpuTimeMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setCpuTimeMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Builds the span builder now and puts the result at index, counting from 0 up to getSpanCount
     * minus one.
     */
    public final TraceBuilder setSpanAt(int index, SpanBuilder span) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setSpanAt((TraceMessage) this.instance, index, (SpanMessage) span.build());
        return this;
    }

    /**
     * Sets the category string.
     */
    public final TraceBuilder setCategory(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setCategory((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the source string.
     */
    public final TraceBuilder setSource(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setSource((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the frame count on the working instance.
     */
    public final TraceBuilder setFrameCount(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setFrameCount((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the host string; clearHost undoes it.
     */
    public final TraceBuilder setHost(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setHost((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the sampled flag; clearSampled returns it to the default.
     */
    public final TraceBuilder setSampled(boolean value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setSampled((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the version string; clearVersion undoes it.
     */
    public final TraceBuilder setVersion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setVersion((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Returns the sampled flag to its default.
     */
    public final TraceBuilder clearSampled() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearSampled((TraceMessage) this.instance);
        return this;
    }

    /**
     * Reads the working instance, so spans added since the last build are counted.
     */
    public final int getSpanCount() {
        return ((TraceMessage) this.instance).getSpanCount();
    }

    /**
     * Sets the idle time value on the working instance.
     */
    public final TraceBuilder setIdleTimeMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setIdleTimeMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the error count on the working instance.
     */
    public final TraceBuilder setErrorCount(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setErrorCount((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the host set by setHost.
     */
    public final TraceBuilder clearHost() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearHost((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the region; getRegion reads it back from the working instance.
     */
    public final TraceBuilder setRegion(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setRegion((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the priority; clearPriority undoes it and getPriority reads it back.
     */
    public final TraceBuilder setPriority(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setPriority((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the enabled flag on the working instance.
     */
    public final TraceBuilder setEnabled(boolean value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setEnabled((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the single tag string, apart from the tag list that addAllTags and clearTags change.
     */
    public final TraceBuilder setTag(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setTag((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the queue time; clearQueueTime undoes it and getQueueTimeMicros reads it back.
     */
    public final TraceBuilder setQueueTimeMicros(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setQueueTimeMicros((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the status code on the working instance.
     */
    public final TraceBuilder setStatusCode(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setStatusCode((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Sets the byte count; getBytesSent reads it back.
     */
    public final TraceBuilder setBytesSent(long value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setBytesSent((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the version set by setVersion.
     */
    public final TraceBuilder clearVersion() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearVersion((TraceMessage) this.instance);
        return this;
    }

    /**
     * Puts an already built attribute message at index, unlike setSpanAt, which takes a builder.
     */
    public final TraceBuilder setAttributeAt(int index, AttributeMessage attribute) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setAttributeAt((TraceMessage) this.instance, index, attribute);
        return this;
    }

    /**
     * Sets the user agent; getUserAgent reads it back.
     */
    public final TraceBuilder setUserAgent(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setUserAgent((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Getters read the working instance directly, so they reflect edits made since the last build.
     */
    public final AttributeMessage getAttributeAt(int index) {
        return ((TraceMessage) this.instance).getAttributeAt(index);
    }

    /**
     * Reads the user agent from the working instance.
     */
    public final String getUserAgent() {
        return ((TraceMessage) this.instance).getUserAgent();
    }

    /**
     * Reads the region from the working instance.
     */
    public final String getRegion() {
        return ((TraceMessage) this.instance).getRegion();
    }

    /**
     * The view is unmodifiable, so span changes go through addSpan, addAllSpans, setSpanAt or
     * clearSpans.
     */
    public final List getSpansList() {
        return Collections.unmodifiableList(((TraceMessage) this.instance).getSpansList());
    }

    /**
     * The view is unmodifiable, so attribute changes go through the add, setAttributeAt and clear
     * methods.
     */
    public final List getAttributesList() {
        return Collections.unmodifiableList(((TraceMessage) this.instance).getAttributesList());
    }

    /**
     * Reads the priority from the working instance.
     */
    public final int getPriority() {
        return ((TraceMessage) this.instance).getPriority();
    }

    /**
     * Reads the byte count from the working instance.
     */
    public final long getBytesSent() {
        return ((TraceMessage) this.instance).getBytesSent();
    }

    /**
     * Reads the queue time from the working instance.
     */
    public final long getQueueTimeMicros() {
        return ((TraceMessage) this.instance).getQueueTimeMicros();
    }

    /**
     * Returns the span at index from the working instance, counting from 0.
     */
    public final SpanMessage getSpanAt(int index) {
        return ((TraceMessage) this.instance).getSpanAt(index);
    }

    /**
     * Appends the iterable's spans after the existing ones.
     */
    public final TraceBuilder addAllSpans(Iterable iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAllSpans((TraceMessage) this.instance, iterable);
        return this;
    }

    /**
     * Appends the iterable's attributes after the existing ones.
     */
    public final TraceBuilder addAllAttributes(Iterable iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAllAttributes((TraceMessage) this.instance, iterable);
        return this;
    }

    /**
     * An int overload, handed unchanged to TraceMessage.addAttribute.
     */
    public final TraceBuilder addAttribute(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAttribute((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Appends the iterable's tags after the existing ones; clearTags empties them.
     */
    public final TraceBuilder addAllTags(Iterable iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAllTags((TraceMessage) this.instance, iterable);
        return this;
    }

    /**
     * An int overload, handed unchanged to TraceMessage.addSpan.
     */
    public final TraceBuilder addSpan(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addSpan((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Builds the span builder when it is added, so later edits to that builder are not seen.
     */
    public final TraceBuilder addSpan(SpanBuilder span) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addSpan((TraceMessage) this.instance, (SpanMessage) span.build());
        return this;
    }

    /**
     * Builds the attribute builder when it is added, so later edits to that builder are not seen.
     */
    public final TraceBuilder addAttribute(AttributeBuilder attributeBuilder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAttribute((TraceMessage) this.instance, (AttributeMessage) attributeBuilder.build());
        return this;
    }

    /**
     * Sets the message string on the working instance.
     */
    public final TraceBuilder setMessage(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setMessage((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Appends an already built attribute message as it is.
     */
    public final TraceBuilder addAttribute(AttributeMessage attribute) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.addAttribute((TraceMessage) this.instance, attribute);
        return this;
    }

    /**
     * Sets the path string on the working instance.
     */
    public final TraceBuilder setPath(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setPath((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the spans through TraceMessage.clearSpans.
     */
    public final TraceBuilder clearSpans() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearSpans((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the key string on the working instance.
     */
    public final TraceBuilder setKey(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setKey((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the attributes through TraceMessage.clearAttributes.
     */
    public final TraceBuilder clearAttributes() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearAttributes((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the origin string on the working instance.
     */
    public final TraceBuilder setOrigin(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setOrigin((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the flags through TraceMessage.clearFlags.
     */
    public final TraceBuilder clearFlags() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearFlags((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the description string on the working instance.
     */
    public final TraceBuilder setDescription(String value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setDescription((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the tags that addAllTags appended.
     */
    public final TraceBuilder clearTags() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearTags((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the index value on the working instance.
     */
    public final TraceBuilder setIndex(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setIndex((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the priority set by setPriority.
     */
    public final TraceBuilder clearPriority() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearPriority((TraceMessage) this.instance);
        return this;
    }

    /**
     * Clears the status through TraceMessage.clearStatus.
     */
    public final TraceBuilder clearStatus() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearStatus((TraceMessage) this.instance);
        return this;
    }

    /**
     * Sets the depth value on the working instance.
     */
    public final TraceBuilder setDepth(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.setDepth((TraceMessage) this.instance, value);
        return this;
    }

    /**
     * Clears the queue time set by setQueueTimeMicros.
     */
    public final TraceBuilder clearQueueTime() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        TraceMessage.clearQueueTime((TraceMessage) this.instance);
        return this;
    }
}
