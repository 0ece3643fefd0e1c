package unnamed;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A product as the purchase screens read it: offers made of pricing phases. Built from a
 * billing 4.0.0 SkuDetails, which has one offer: a free-trial phase first when the product has
 * one (priceAmountMicros 0, billingPeriod = the trial period), then the regular price.
 */
public final class ProductDetailsInfo {
    public final SkuDetails skuDetails;
    public final String productId;
    public final String productType;
    public final String price;
    public final List<Offer> offers;

    public static final class Offer {
        /** Handed back to BillingManager.launchBillingFlow; the product id under billing 4.0.0. */
        public final String offerToken;
        public final PricingPhases pricing;

        public Offer(String offerToken, PricingPhases pricing) {
            this.offerToken = offerToken;
            this.pricing = pricing;
        }
    }

    public static final class PricingPhases {
        public final List<PricingPhase> phases;

        public PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }
    }

    public static final class PricingPhase {
        public final long priceAmountMicros;
        public final String formattedPrice;
        /** ISO 8601 period, e.g. "P1W", "P1Y"; "" for a one-time product. */
        public final String billingPeriod;

        public PricingPhase(long priceAmountMicros, String formattedPrice, String billingPeriod) {
            this.priceAmountMicros = priceAmountMicros;
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
        }
    }

    public ProductDetailsInfo(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        this.productId = skuDetails.getSku();
        this.productType = skuDetails.getType();
        this.price = skuDetails.getPrice();
        List<PricingPhase> phases = new ArrayList<>();
        String trial = skuDetails.getFreeTrialPeriod();
        if (trial != null && !trial.isEmpty()) {
            phases.add(new PricingPhase(0L, "", trial));
        }
        phases.add(new PricingPhase(skuDetails.getPriceAmountMicros(), skuDetails.getPrice(),
                skuDetails.getSubscriptionPeriod()));
        this.offers = Collections.singletonList(new Offer(productId, new PricingPhases(phases)));
    }
}
