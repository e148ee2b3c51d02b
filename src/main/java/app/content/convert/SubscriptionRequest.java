package app.content.convert;

import androidx.lifecycle.LiveData;

import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;

/** One sign request of SubscriptionRepository: its result is the active subscription it gave. */
public class SubscriptionRequest {
    public final LiveData<Resource<Subscription>> result;

    /**
     * Package-private: only SubscriptionRepository makes these.
     */
    SubscriptionRequest(LiveData<Resource<Subscription>> result) {
        this.result = result;
    }
}
