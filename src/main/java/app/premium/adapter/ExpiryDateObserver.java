/*
 * Turns each subscription state into one line of text in a single TextView: a loading note, an
 * error message, the end date, or a note that there is none. Loading and failure are checked
 * before data, so a failed resource that still carries a subscription shows the error, not its
 * date.
 */
package app.premium.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.text.DateFormat;

import bd.com.gaan.shur.R;
import bd.com.gaan.shur.data.resource.Resource;
import bd.com.gaan.shur.model.premium.Subscription;
import bd.com.gaan.shur.util.ShareUtils;

/** Writes when the user's subscription ends, that there is none, or why it could not be read. */
public class ExpiryDateObserver implements Observer<Resource<Subscription>> {
    private final Context context;
    private final TextView expiryDate;

    public ExpiryDateObserver(Context context, TextView expiryDate) {
        this.context = context;
        this.expiryDate = expiryDate;
    }

    @Override
    public void onChanged(Resource<Subscription> resource) {
        if (resource.isLoading()) {
            expiryDate.setText(R.string.subscription_loading);
        } else if (resource.isFailure()) {
            expiryDate.setText(ShareUtils.getErrorMessage(resource, context));
        } else if (resource.data != null && resource.data.expiryDate != null) {
            // LONG style in the default locale, so the date's wording follows the device's
            // language settings.
            String date = DateFormat.getDateInstance(DateFormat.LONG).format(resource.data.expiryDate);
            expiryDate.setText(context.getString(R.string.subscription_expiry, date));
        } else {
            // Reached on success with no subscription, or with one that has no end date.
            expiryDate.setText(R.string.subscription_none);
        }
    }
}
