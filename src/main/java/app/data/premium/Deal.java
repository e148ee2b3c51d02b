/*
 * Combines an offer from the API with its subscription type into one immutable object: price,
 * currency and payment methods come from the deal, while title and the three feature flags come
 * from the type.
 */
package app.data.premium;

import java.util.Collections;
import java.util.List;

import bd.com.gaan.shur.api.premium.ApiDeal;
import bd.com.gaan.shur.api.premium.ApiSubscriptionType;

/** A subscription offer: its type's name and features, its price and how it can be paid. */
public class Deal {
    public final long id;
    public final String uid;
    public final long typeId;
    public final String title;
    public final String subtitle;
    public final float price;
    public final String currency;
    public final String network;
    public final List<String> supportedPaymentMethod;
    public final boolean offlineMode;
    public final boolean exclusiveContent;
    public final boolean adFree;

    public Deal(ApiDeal deal, ApiSubscriptionType type) {
        this.id = deal.id;
        this.uid = deal.uid;
        this.typeId = deal.typeId;
        this.title = type.name;
        // The deal's duration text serves as subtitle, and network below takes the deal's
        // location.
        this.subtitle = deal.duration;
        this.price = deal.price;
        this.currency = deal.currency;
        this.network = deal.location;
        // Null payment methods become an empty list, so readers can loop over them without a null
        // check.
        this.supportedPaymentMethod = deal.paymentMethods != null ? deal.paymentMethods : Collections.emptyList();
        this.offlineMode = type.offlineMode;
        this.exclusiveContent = type.exclusiveContent;
        this.adFree = type.adFree;
    }
}
