/*
 * Writes the boolean a into a Bundle under "adid_p" as a string: "1" when true, "0" when false.
 */
package unnamed;

import android.os.Bundle;

public final class xk5 implements up5 {
    public final boolean a;

    public xk5(boolean a) {
        this.a = a;
    }

    @Override
    public final void c(Object obj) {
        ((Bundle) obj).putString("adid_p", true != this.a ? "0" : "1");
    }
}
