package app.music.client.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.content.convert.SubscriptionRepository;
import app.music.client.core.di.AppComponent;
import app.music.client.core.di.ComponentHolder;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;

/** The signed-in user's subscription for a screen; the screen loads it once and keeps it across rotation. */
public class SubscriptionViewModel extends ViewModel {
    /**
     * Fixed when the view model is made, so a session started later is not seen by this instance.
     */
    public final SubscriptionRepository repository =
            ((AppComponent) ComponentHolder.get()).sessionManager().session.subscriptionRepository();
    /**
     * Null until the screen assigns it.
     */
    public LiveData<Resource<Subscription>> subscription;
}
