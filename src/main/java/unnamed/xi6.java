/*
 * Builder over a yi6 message that starts from yi6.y(); the yx parameter is ignored.
 */
package unnamed;

public final class xi6 extends gp6 implements sq6 {
    public xi6() {
        super(yi6.y());
    }

    public xi6(yx unused) {
        super(yi6.y());
    }

    public final xi6 q() {
        // When flag y is set, p() runs before the edit and the flag is cleared, so later edits
        // skip this step.
        if (this.y) {
            p();
            this.y = false;
        }
        yi6.B((yi6) this.x);
        // Returns this so calls can be chained.
        return this;
    }

    public final xi6 s(aj6 value) {
        if (this.y) {
            p();
            this.y = false;
        }
        yi6.C((yi6) this.x, value);
        return this;
    }
}
