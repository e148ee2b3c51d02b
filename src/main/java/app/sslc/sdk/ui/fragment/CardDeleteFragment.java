/*
 * A confirmation dialog for deleting one saved card. Whoever shows it must set adapter and
 * position first, since the message reads the card's masked number from adapter.cards at position.
 * Confirming shows the payment page's progress dialog and sends the session key and that card to
 * the gateway through a CardDeleteHandler, whose view is a CardDeleteListener; a failure hides the
 * progress and shows the message as a toast.
 */
package app.sslc.sdk.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.sslc.handler.CardDeleteHandler;
import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.CardDeleteView;

import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;

/** Asks whether to delete the saved card at position of adapter, and asks the gateway to. */
public class CardDeleteFragment extends DialogFragment
{
    public PaymentFragment.SavedCardAdapter adapter;
    public int position;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.sdk_delete_card, adapter.cards.get(position)))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.sdk_delete, (dialog, which) -> {
                    // The progress dialog belongs to the payment page that owns the adapter, so
                    // the failure path can reach it again through the same adapter.
                    PaymentFragment paymentFragment = adapter.fragment;
                    paymentFragment.progressDialog.show();
                    CardDeleteHandler handler = new CardDeleteHandler(requireContext());
                    handler.view = new CardDeleteListener(this);
                    // The card is sent as the masked number listed in the row, not as a separate
                    // id.
                    handler.apiHandler.deleteCard(paymentFragment.mainResponse.getSessionkey(), adapter.cards.get(position), handler);
                })
                .create();
    }

    public static class CardDeleteListener implements CardDeleteView
    {
        public final CardDeleteFragment fragment;

        public CardDeleteListener(CardDeleteFragment fragment)
        {
            this.fragment = fragment;
        }

        /**
         * Called through the handler when the gateway refuses the delete; hides the progress the
         * delete button showed.
         */
        public void cardDeleteFail(String errorMessage)
        {
            PaymentFragment paymentFragment = fragment.adapter.fragment;
            paymentFragment.progressDialog.hide();
            SSLCShareInfo.getInstance().showToast(paymentFragment.getActivity(), errorMessage);
        }
    }
}
