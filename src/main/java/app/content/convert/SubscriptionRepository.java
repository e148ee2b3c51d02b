package app.content.convert;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.premium.Deal;
import bd.com.gaan.shur.api.GaanResponse;
import bd.com.gaan.shur.api.GaanService;
import bd.com.gaan.shur.api.ResultItem;
import bd.com.gaan.shur.api.premium.ApiSubscription;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;
import lib.app.base.main.model.premium.SubscriptionDefaults;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's subscription, the deals on offer and the requests that buy one. Only the
 * server's answer makes a subscription: nothing here grants one.
 */
public class SubscriptionRepository {
    private final GaanService service;
    private final String baseUrl;
    /**
     * Starts as the inactive default, so observers always have a value.
     */
    private final MutableLiveData<Subscription> current = new MutableLiveData<>(SubscriptionDefaults.DEFAULT);
    private MutableLiveData<Resource<Subscription>> subscription;

    public SubscriptionRepository(GaanService service, String baseUrl) {
        this.service = service;
        this.baseUrl = baseUrl;
    }

    /** The last known subscription; the default (inactive) one until the server has told. */
    public LiveData<Subscription> monitor() {
        return current;
    }

    /** The active subscription, or null for none; asked of the server again when forced. */
    public synchronized LiveData<Resource<Subscription>> getSubscription(boolean force) {
        // Reused while cached. A forced read replaces it, so callers must observe the returned
        // instance; the earlier one gets no newer answer.
        if (subscription == null || force) {
            Resource<Subscription> last = subscription != null ? subscription.getValue() : null;
            // The new read shows loading with the last known data, e.g. the previous subscription,
            // not an empty screen.
            subscription = new MutableLiveData<>(Resource.loading(last != null ? last.data : null));
            service.getMySubscription().enqueue(new SubscriptionCallback(subscription, true));
        }
        return subscription;
    }

    /** Signs a subscription (a deal paid for, or a promotion code); its result is the active one. */
    public SubscriptionRequest subscriptionRequest(ApiSubscription request) {
        MutableLiveData<Resource<Subscription>> result = new MutableLiveData<>(Resource.loading(null));
        // Not a read: its answer also updates monitor() and the cached read.
        service.signSubscription(request).enqueue(new SubscriptionCallback(result, false));
        return new SubscriptionRequest(result);
    }

    public LiveData<Resource<List<Deal>>> getDeals() {
        MutableLiveData<Resource<List<Deal>>> deals = new MutableLiveData<>(Resource.loading(null));
        service.getAllDeals().enqueue(new Callback<GaanResponse>() {
            @Override
            public void onResponse(Call<GaanResponse> call, Response<GaanResponse> response) {
                // A successful response with no body counts as a failure.
                if (!response.isSuccessful() || response.body() == null) {
                    deals.postValue(Resource.failure(serverError(response), null));
                    return;
                }
                ResponseConverter<Deal> converter = new ResponseConverter<>(response.body().objects);
                List<Deal> list = new ArrayList<>();
                for (ResultItem item : response.body().result) {
                    // Items without a deal id, or whose deal is not in the response, are left out.
                    Deal deal = item.dealId != null ? converter.convertDeal(item.dealId) : null;
                    if (deal != null) {
                        list.add(deal);
                    }
                }
                deals.postValue(Resource.success(list));
            }

            @Override
            public void onFailure(Call<GaanResponse> call, Throwable t) {
                deals.postValue(Resource.failure(t, null));
            }
        });
        return deals;
    }

    /**
     * Operator billing (Robi): the gateway is given the address it reports the charge to, and its
     * answer (the charge's parameters) is handed to the server, which records the subscription. The
     * user then refreshes the subscription to see it.
     */
    public LiveData<Resource<Void>> operatorPayment(Deal deal) {
        MutableLiveData<Resource<Void>> result = new MutableLiveData<>(Resource.loading(null));
        // baseUrl is joined as is, so it must end with "/".
        String callback = baseUrl + "subscriptions/robicallback?dealId=" + deal.id;
        service.postRobiPayment(callback).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    result.postValue(Resource.failure(serverError(response), null));
                    return;
                }
                // The leading "?" lets Uri parse the body as a query string such as "a=1&b=2";
                // trim drops surrounding whitespace.
                Uri charge = Uri.parse("?" + response.body().trim());
                Map<String, String> query = new HashMap<>();
                for (String name : charge.getQueryParameterNames()) {
                    // For a name given twice only its first value is kept.
                    query.put(name, charge.getQueryParameter(name));
                }
                // Sent only after the gateway answered successfully.
                service.updateSubscription(query).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Success carries no subscription; the caller must refresh getSubscription
                        // to see it.
                        result.postValue(response.isSuccessful()
                                ? Resource.success(null) : Resource.failure(serverError(response), null));
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        result.postValue(Resource.failure(t, null));
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                result.postValue(Resource.failure(t, null));
            }
        });
        return result;
    }

    /** The server's own message of a refused request (its envelope's "Message"), else the status. */
    static Exception serverError(Response<?> response) {
        String message = null;
        // try-with-resources closes the error body; it can be read only once.
        try (ResponseBody body = response.errorBody()) {
            if (body != null) {
                message = new JSONObject(body.string()).optString("Message", null);
            }
        } catch (Exception e) {
            // not an envelope: the status tells
        }
        // Without a message, e.g. "HTTP 404 Not Found".
        return new Exception(message != null ? message : "HTTP " + response.code() + " " + response.message());
    }

    /** Answers of /subscriptions/my and /subscriptions/sign: the user's subscriptions. */
    private final class SubscriptionCallback implements Callback<GaanResponse> {
        private final MutableLiveData<Resource<Subscription>> result;
        private final boolean read;

        /** read: a read of the user's subscription, which a later read supersedes. */
        SubscriptionCallback(MutableLiveData<Resource<Subscription>> result, boolean read) {
            this.result = result;
            this.read = read;
        }

        @Override
        public void onResponse(Call<GaanResponse> call, Response<GaanResponse> response) {
            if (!response.isSuccessful() || response.body() == null) {
                result.postValue(Resource.failure(serverError(response), null));
                return;
            }
            Subscription active = null;
            // The last active subscription in the list wins; none active means null.
            for (Subscription s : ResponseConverter.convertSubscriptionList(response.body()).items) {
                if (s.active) {
                    active = s;
                }
            }
            // Same lock as getSubscription, so the cached read cannot be replaced between the
            // check and the post.
            synchronized (SubscriptionRepository.this) {
                // an earlier read answering late must not undo what a later one told
                if (!read || result == subscription) {
                    current.postValue(active != null ? active : SubscriptionDefaults.DEFAULT);
                }
                // a signed subscription is also the answer every later read is given
                if (!read && subscription != null) {
                    subscription.postValue(Resource.success(active));
                }
            }
            // The caller's own result is posted even when its read was superseded.
            result.postValue(Resource.success(active));
        }

        @Override
        public void onFailure(Call<GaanResponse> call, Throwable t) {
            // A failure leaves monitor() at its last value.
            result.postValue(Resource.failure(t, null));
        }
    }
}
