/*
 * Message type with one shared default instance, registered with jp6 when the class loads. u
 * switches on an operation code and returns a flag byte, schema info, a new instance, a builder or
 * the default instance.
 */
package unnamed;

public final class xl3 extends jp6 implements sq6 {
    private static final xl3 zzb = new xl3();
    private int zze;
    private tl3 zzf;
    private int zzh;
    private vm3 zzi;
    /**
     * Starts as the shared dr6.z value.
     */
    private rp6 zzg = dr6.z;

    static {
        jp6.p(xl3.class, zzb);
    }

    public static xl3 w() {
        return zzb;
    }

    @Override
    public final Object u(int i, Object obj, Object obj2) {
        // Codes are shifted down by one: i = 1 gives byte 1, 3 gives an er6 built from the default
        // and the object table, 4 a new xl3, 5 a wl3 builder, 6 the default, and any other code
        // gives null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 == 2) {
                Object[] objects = {"", "", "", tm3.class, "", ml3.a, ""};
                xl3 zzb = xl3.zzb;
                return new er6(zzb, "", objects);
            } else if (i2 == 3) {
                return new xl3();
            } else {
                if (i2 == 4) {
                    return new wl3(0);
                }
                if (i2 != 5) {
                    return null;
                }
                return xl3.zzb;
            }
        } else {
            return (byte) 1;
        }
    }
}
