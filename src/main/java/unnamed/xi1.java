/*
 * WorkManager request type whose builder sets OverwritingInputMerger as the input merger by class
 * name. The request takes the builder's three fields.
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

public final class xi1 extends wk2 {
    public xi1(xi1.a builder) {
        super(builder.a, builder.b, builder.c);
    }

    public static final class a extends wk2.a<xi1.a, xi1> {
        public a(Class<? extends ListenableWorker> cls) {
            super(cls);
            // Set in the builder's constructor, so every builder starts with this merger.
            this.b.d = OverwritingInputMerger.class.getName();
        }
    }
}
