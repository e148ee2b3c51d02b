/*
 * The saved-card payment control inside the card page. When its view is made it registers itself
 * as the page's pay-button listener, so row taps and the new-card row switch its button on or off.
 * Pay reads the chosen card from the page's adapter at savedCardIndex and sends it, the session
 * key and the page's motoEnabled flag to the gateway through a TransactionStatusHandler that
 * reports back here.
 */
package app.sslc.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.sslc.handler.TransactionStatusHandler;
import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.TransactionStatusView;

/** Pays with the saved card chosen on the card page; its button is active while one is chosen. */
public class TransactionStatusFragment extends Fragment implements TransactionStatusView, PaymentFragment.PayButtonListener
{
    public PaymentFragment fragment;
    private View payButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.saved_card_pay_sslc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        fragment = (PaymentFragment) requireParentFragment();
        fragment.payButtonListener = this;
        payButton = view.findViewById(R.id.pay_saved_card_sslc);
        payButton.setOnClickListener(pay -> {
            fragment.progressDialog.show();
            TransactionStatusHandler handler = new TransactionStatusHandler(requireContext());
            handler.view = this;
            // savedCardIndex must name a saved card's row here; at -1 this get throws.
            String card = fragment.savedCardAdapter.cards.get(fragment.savedCardIndex);
            handler.apiHandler.payWithSavedCard(fragment.mainResponse.getSessionkey(), card, fragment.motoEnabled, handler);
        });
    }

    @Override
    public void onBtnPayActive(boolean active, String label)
    {
        payButton.setEnabled(active);
    }
}
