package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The product ids sold on the pro screen. */
public final class BillingConstants {
    public static final List<String> SUBS_IDS = Collections.singletonList(BillingState.SKU_PRO);
    public static final List<String> INAPP_IDS = Arrays.asList(BillingState.SKU_PERMANENT,
            "photogridmaker.photocollage.photogrid.vip.permanent_half", BillingState.SKU_REMOVE_ADS);
    /** Subscriptions cannot be consumed, so the consume screen skips them. */
    public static final List<String> NON_CONSUMABLE_SKUS = SUBS_IDS;

    private BillingConstants() {
    }
}
