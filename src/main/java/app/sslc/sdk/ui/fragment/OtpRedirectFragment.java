/*
 * The new-card form nested in the payment page. Once its view exists it finds that page as its
 * parent fragment; Pay then shows the page's progress dialog and sends the session key and the
 * typed card number to the gateway through an OtpRedirectHandler that reports back to this form.
 */
package app.sslc.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.sslc.handler.OtpRedirectHandler;
import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.OtpRedirectView;

/** The new-card form of the card page: Pay sends the card to the gateway. */
public class OtpRedirectFragment extends Fragment implements OtpRedirectView
{
    public PaymentFragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.card_form_sslc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The form must be a child of PaymentFragment; under any other parent this cast throws.
        fragment = (PaymentFragment) requireParentFragment();
        EditText cardNumber = view.findViewById(R.id.card_number_sslc);
        view.findViewById(R.id.pay_card_sslc).setOnClickListener(pay -> {
            fragment.progressDialog.show();
            OtpRedirectHandler handler = new OtpRedirectHandler(requireContext());
            handler.view = this;
            handler.apiHandler.payWithCard(fragment.mainResponse.getSessionkey(), cardNumber.getText().toString(), handler);
        });
    }
}
