/*
 * Message class whose default instance is registered with jp6.p in the static block. u switches on
 * n minus one: case 0 returns the byte 1, case 2 an er6 built from the default instance and a
 * fixed object array, case 3 a fresh instance, case 4 a new bl3(2) and case 5 the default
 * instance, with null for anything else.
 */
package unnamed;

public final class ProtoSettings2 extends jp6 implements SelectionMarker
{
    private static final ProtoSettings2 DEFAULT_INSTANCE;
    private int bitField0_;

    static {
        jp6.p(ProtoSettings2.class, DEFAULT_INSTANCE = new ProtoSettings2());
    }

    private String name_ = "";
    private String description_ = "";
    /**
     * level_ starts at 4 rather than 0 in each new instance.
     */
    private int level_ = 4;
    private boolean enabled_;
    private double ratio_;
    private int count_;
    private boolean visible_;
    private boolean locked_;
    private boolean pinned_;
    private boolean selected_;
    private MutableBooleanList items_ = dr6.z;
    private String title_ = "";
    private String subtitle_ = "";
    /**
     * Starts as the same object as items_, because fields are initialized in declaration order.
     */
    private MutableBooleanList unknownFields = items_;
    
    public static ProtoSettings2 getDefaultInstance() {
        return ProtoSettings2.DEFAULT_INSTANCE;
    }

    @Override
    public final Object u(final int n, final Object o, final Object o2) {
        switch (n - 1) {
            case 5: {
                return ProtoSettings2.DEFAULT_INSTANCE;
            }
            case 4: {
                return new bl3(2);
            }
            case 3: {
                return new ProtoSettings2();
            }
            case 2: {
                final Object[] array = { "", "", "", cu6.a, "", "", "", "", "", "", bu6.class, "", "", au6.a, "", "", "", "" };
                final ProtoSettings2 defaultInstance = ProtoSettings2.DEFAULT_INSTANCE;
                return new er6(defaultInstance, "", array);
            }
            default: {
                return null;
            }
            case 0: {
                return (byte) 1;
            }
        }
    }
}
