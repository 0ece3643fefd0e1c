/*
 * Provider that switches on kind code a. Code 0 builds a qh3 with a random UUID id, an la4 from c,
 * a JSON object from d, a type string from e, and a flag that is true when the type is "native".
 * Any other code builds an an5 from the fixed policy va4.a plus values from c, d and e.
 */
package unnamed;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONObject;

public final class xl4 implements ru6 {
    public final int a;
    public final bv6 b;
    public final bv6 c;
    public final bv6 d;
    public final bv6 e;

    public xl4(bv6 first, bv6 second, bv6 third, bv6 fourth, int i) {
        this.a = i;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }

    @Override
    public final Object a() {
        switch (this.a) {
            case 0: {
                ((ip4) this.b).b();
                la4 info = ((rh4) this.c).b();
                JSONObject json = (JSONObject) this.d.a();
                String type = (String) this.e.a();
                boolean equals = "native".equals(type);
                dg7 unused = hh7.C.c;
                // Every call gets a new random id.
                String id = UUID.randomUUID().toString();
                return new qh3(id, info, type, json, equals);
            }
            default: {
                uc6 policy = va4.a;
                // Throws NullPointerException with this message if va4.a is null.
                Objects.requireNonNull(policy, "Cannot return null from a non-@Nullable @Provides method");
                l55 value = (l55) this.c.a();
                rw5 component = ((hs4) this.d).b();
                String text = (String) this.e.a();
                return new an5(policy, value, component, text);
            }
        }
    }
}
