/*
 * Message class with one int presence bitmask and a set of int and long timing fields. Each static
 * setter stores its value and sets its own bit, so the mask records which fields were set;
 * clearLastActivityMs undoes both for one field. u is a dispatch method that, by number, returns a
 * builder, the shared default instance, a new instance, a layout object or a constant byte. The
 * static block creates the default instance and registers it with the base class.
 */
package unnamed;

public final class SessionEventMessage extends jp6 implements SelectionMarker
{
    private static final SessionEventMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 0x1 start, 0x2 end, 0x4 first activity, 0x8 last activity, 0x10 pause, 0x20
     * resume, 0x40 sample rate, 0x80 to 0x200 event counts A to C, 0x400 bucket size, 0x800 to
     * 0x4000 durations A to D, and 0x8000 to 0x40000 timestamps A to D.
     */
    private int bitField0;
    /**
     * Starts at 1000; setSampleRate stores its argument minus one.
     */
    private int sampleRate;
    /**
     * Starts at 1000; setBucketSize stores its argument minus one.
     */
    private int bucketSize;
    private long sessionStartMs;
    private long sessionEndMs;
    private long firstActivityMs;
    private long lastActivityMs;
    private long pauseMs;
    private long resumeMs;
    private long eventCountA;
    private long eventCountB;
    private long eventCountC;
    private long durationA;
    private long durationB;
    private long durationC;
    private long durationD;
    /**
     * The constructor does not set timestampA or timestampB, so they start at 0, while timestampC
     * and timestampD start at -1.
     */
    private long timestampA;
    private long timestampB;
    private long timestampC;
    private long timestampD;
    private long extraA;
    private long extraB;

    /**
     * The two int fields start at 1000, and every long except timestampA and timestampB starts at
     * -1, the same value clearLastActivityMs restores. The presence mask starts at 0.
     */
    private SessionEventMessage() {
        super();
        this.sessionStartMs = -1L;
        this.sessionEndMs = -1L;
        this.firstActivityMs = -1L;
        this.lastActivityMs = -1L;
        this.pauseMs = -1L;
        this.resumeMs = -1L;
        this.sampleRate = 1000;
        this.eventCountA = -1L;
        this.eventCountB = -1L;
        this.eventCountC = -1L;
        this.bucketSize = 1000;
        this.durationA = -1L;
        this.durationB = -1L;
        this.durationC = -1L;
        this.durationD = -1L;
        this.timestampC = -1L;
        this.timestampD = -1L;
        this.extraA = -1L;
        this.extraB = -1L;
    }
    
    public static void setSessionStartMs(final SessionEventMessage sessionEventMessage, final long sessionStartMs) {
        sessionEventMessage.bitField0 |= 0x1;
        sessionEventMessage.sessionStartMs = sessionStartMs;
    }
    
    public static void setSessionEndMs(final SessionEventMessage sessionEventMessage, final long sessionEndMs) {
        sessionEventMessage.bitField0 |= 0x2;
        sessionEventMessage.sessionEndMs = sessionEndMs;
    }
    
    public static void setFirstActivityMs(final SessionEventMessage sessionEventMessage, final long firstActivityMs) {
        sessionEventMessage.bitField0 |= 0x4;
        sessionEventMessage.firstActivityMs = firstActivityMs;
    }
    
    public static void setLastActivityMs(final SessionEventMessage sessionEventMessage, final long lastActivityMs) {
        sessionEventMessage.bitField0 |= 0x8;
        sessionEventMessage.lastActivityMs = lastActivityMs;
    }
    
    public static void clearLastActivityMs(final SessionEventMessage sessionEventMessage) {
        // 0xFFFFFFF7 has every bit set except 0x8, so only the last-activity bit is cleared and
        // the field returns to its -1 default.
        sessionEventMessage.bitField0 &= 0xFFFFFFF7;
        sessionEventMessage.lastActivityMs = -1L;
    }
    
    public static void setPauseMs(final SessionEventMessage sessionEventMessage, final long pauseMs) {
        sessionEventMessage.bitField0 |= 0x10;
        sessionEventMessage.pauseMs = pauseMs;
    }
    
    public static void setResumeMs(final SessionEventMessage sessionEventMessage, final long resumeMs) {
        sessionEventMessage.bitField0 |= 0x20;
        sessionEventMessage.resumeMs = resumeMs;
    }
    
    /**
     * The mask goes from 0x20 to 0x80 here because bit 0x40 belongs to setSampleRate.
     */
    public static void setEventCountA(final SessionEventMessage sessionEventMessage, final long eventCountA) {
        sessionEventMessage.bitField0 |= 0x80;
        sessionEventMessage.eventCountA = eventCountA;
    }
    
    public static void setEventCountB(final SessionEventMessage sessionEventMessage, final long eventCountB) {
        sessionEventMessage.bitField0 |= 0x100;
        sessionEventMessage.eventCountB = eventCountB;
    }
    
    public static void setEventCountC(final SessionEventMessage sessionEventMessage, final long eventCountC) {
        sessionEventMessage.bitField0 |= 0x200;
        sessionEventMessage.eventCountC = eventCountC;
    }
    
    /**
     * The mask goes from 0x200 to 0x800 here because bit 0x400 belongs to setBucketSize.
     */
    public static void setDurationA(final SessionEventMessage sessionEventMessage, final long durationA) {
        sessionEventMessage.bitField0 |= 0x800;
        sessionEventMessage.durationA = durationA;
    }
    
    public static void setDurationB(final SessionEventMessage sessionEventMessage, final long durationB) {
        sessionEventMessage.bitField0 |= 0x1000;
        sessionEventMessage.durationB = durationB;
    }
    
    public static void setDurationC(final SessionEventMessage sessionEventMessage, final long durationC) {
        sessionEventMessage.bitField0 |= 0x2000;
        sessionEventMessage.durationC = durationC;
    }
    
    public static void setDurationD(final SessionEventMessage sessionEventMessage, final long durationD) {
        sessionEventMessage.bitField0 |= 0x4000;
        sessionEventMessage.durationD = durationD;
    }
    
    public static void setTimestampA(final SessionEventMessage sessionEventMessage, final long timestampA) {
        sessionEventMessage.bitField0 |= 0x8000;
        sessionEventMessage.timestampA = timestampA;
    }
    
    public static void setTimestampB(final SessionEventMessage sessionEventMessage, final long timestampB) {
        sessionEventMessage.bitField0 |= 0x10000;
        sessionEventMessage.timestampB = timestampB;
    }
    
    public static void setTimestampC(final SessionEventMessage sessionEventMessage, final long timestampC) {
        sessionEventMessage.bitField0 |= 0x20000;
        sessionEventMessage.timestampC = timestampC;
    }
    
    public static void setTimestampD(final SessionEventMessage sessionEventMessage, final long timestampD) {
        sessionEventMessage.bitField0 |= 0x40000;
        sessionEventMessage.timestampD = timestampD;
    }
    
    public static void setSampleRate(final SessionEventMessage sessionEventMessage, final int value) {
        // Stores one less than the argument: passing 3 stores 2. Passing Integer.MIN_VALUE wraps
        // around to Integer.MAX_VALUE.
        sessionEventMessage.sampleRate = value - 1;
        sessionEventMessage.bitField0 |= 0x40;
    }
    
    public static void setBucketSize(final SessionEventMessage sessionEventMessage, final int value) {
        // Same minus-one storage as setSampleRate, so passing 1 stores 0.
        sessionEventMessage.bucketSize = value - 1;
        sessionEventMessage.bitField0 |= 0x400;
    }
    
    public static SessionEventMessageBuilder newBuilder() {
        // The result from the default instance is cast to SessionEventMessageBuilder, so any other
        // type would throw ClassCastException.
        return (SessionEventMessageBuilder)SessionEventMessage.DEFAULT_INSTANCE.s();
    }
    
    public static SessionEventMessage getDefaultInstance() {
        return SessionEventMessage.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Object u(final int method, final Object arg, final Object arg2) {
        // Cases are offsets from method minus one: 1 returns byte 1, 3 the layout, 4 a new
        // message, 5 a new builder and 6 the default instance. Any other number, 2 included,
        // returns null.
        switch (method - 1) {
            default: {
                return null;
            }
            case 4: {
                return new SessionEventMessageBuilder(null);
            }
            case 5: {
                return SessionEventMessage.DEFAULT_INSTANCE;
            }
            case 3: {
                return new SessionEventMessage();
            }
            case 2: {
                // A new MessageLayout is built on each call for this case, tied to the shared
                // default instance.
                return new MessageLayout(SessionEventMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "", "", "", "", ValidTypeFilter.INSTANCE, "", "", "", "", ValidTypeFilter.INSTANCE, "", "", "", "", "", "", "", "", "", "" });
            }
            case 0: {
                return (byte)1;
            }
        }
    }
    
    static {
        // The default instance must exist before the registration call, which receives it.
        DEFAULT_INSTANCE = new SessionEventMessage();
        jp6.p(SessionEventMessage.class, SessionEventMessage.DEFAULT_INSTANCE);
    }
}
