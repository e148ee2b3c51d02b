package lib.app.base.main.model.premium;

import bd.com.gaan.shur.api.premium.ApiSubscription;
import bd.com.gaan.shur.model.premium.Subscription;

/** The subscription of a user who has none: inactive. */
public final class SubscriptionDefaults {
    /**
     * A single instance is shared by every caller.
     */
    public static final Subscription DEFAULT = new Subscription(new ApiSubscription(), null);

    private SubscriptionDefaults() {
    }
}
