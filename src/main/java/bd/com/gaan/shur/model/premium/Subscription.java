/*
 * Builds the app's subscription from an API subscription and a separately resolved deal, copying
 * the id, uid and both dates and deciding once, at construction, whether it is active.
 */
package bd.com.gaan.shur.model.premium;

import java.util.Date;

import app.data.premium.Deal;
import bd.com.gaan.shur.api.premium.ApiSubscription;

/** A subscription; it is active from its activation date until its expiry date. */
public class Subscription {
    public final long id;
    public final String uid;
    public final Deal deal;
    public final Date activationDate;
    public final Date expiryDate;
    public final boolean active;

    public Subscription(ApiSubscription subscription, Deal deal) {
        this.id = subscription.id;
        this.uid = subscription.uid;
        this.deal = deal;
        this.activationDate = subscription.activationDate;
        this.expiryDate = subscription.expiryDate;
        long now = System.currentTimeMillis();
        // Decided once against the clock at construction. A null expiry means never active, and a
        // null activation counts as already begun: with no activation date and expiry an hour
        // ahead, active is true.
        this.active = expiryDate != null && expiryDate.getTime() > now
                && (activationDate == null || activationDate.getTime() <= now);
    }
}
