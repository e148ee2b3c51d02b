/*
 * Ties the payment activity's session reply to the card page. onViewCreated copies the session
 * from MainUIActivitySSLC, registers for its log-in and log-out news, builds the card list with a
 * trailing new-card row and wires taps, long presses and resend. The child fragments share its
 * public state: savedCardIndex and motoEnabled pick what TransactionStatusFragment pays with,
 * payButtonListener is set by that fragment, and progressDialog is shown by each request and
 * hidden by its failure listener. payButtonListener must be set before any row is tapped or held,
 * since both paths call it.
 */
package app.sslc.sdk.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sslc.handler.ResendOtpHandler;
import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.ResendOtpView;

import com.sslwireless.sslcommerzlibrary.model.response.SSLCSdkMainResponseModel;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCAnimationManager;
import com.sslwireless.sslcommerzlibrary.model.util.SSLCShareInfo;
import com.sslwireless.sslcommerzlibrary.view.activity.MainUIActivitySSLC;

import java.util.ArrayList;
import java.util.List;

/**
 * The card page of the payment screen: the signed-in customer's saved cards (tap one to pay with
 * it, hold one to delete it) ending in a "new card" row, the new-card form (OtpRedirectFragment, in
 * cardLayout), the saved-card payment (TransactionStatusFragment) and the OTP resend controls.
 */
public class PaymentFragment extends Fragment
{
    /** The session reply as JSON, handed on to the bank page. */
    public static String sdkMainResponse;

    public interface LogOutListener
    {
        void logOutSuccess(boolean loggedIn);
    }

    public interface PayButtonListener
    {
        void onBtnPayActive(boolean active, String label);
    }

    public SSLCSdkMainResponseModel mainResponse;
    public ProgressDialog progressDialog;
    public View savedCardHeader;
    public ListView savedCardView;
    public View emptyCardView;
    public SavedCardAdapter savedCardAdapter;
    public View cardLayout;
    public TextView timerText;
    public TextView resendText;
    public TextView resendButton;
    public int savedCardIndex = -1;
    public boolean motoEnabled;
    public PayButtonListener payButtonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.payment_sslc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        MainUIActivitySSLC activity = (MainUIActivitySSLC) requireActivity();
        mainResponse = activity.mainResponse;
        // Null when the intent has no main_response extra; being static, each new card page
        // overwrites it.
        sdkMainResponse = activity.getIntent().getStringExtra("main_response");
        // On a sign-in change the saved-card choice is dropped and the list is shown or hidden by
        // the new state.
        activity.logOutListener = (LogOutListener) loggedIn -> {
            clearSavedCard();
            showSavedCards(loggedIn);
        };
        progressDialog = new ProgressDialog(activity);
        savedCardHeader = view.findViewById(R.id.saved_card_header_sslc);
        savedCardView = view.findViewById(R.id.saved_cards_sslc);
        emptyCardView = view.findViewById(R.id.no_saved_card_sslc);
        cardLayout = view.findViewById(R.id.card_layout_sslc);
        timerText = view.findViewById(R.id.timer_sslc);
        resendText = view.findViewById(R.id.resend_text_sslc);
        resendButton = view.findViewById(R.id.resend_sslc);
        List<String> cards = new ArrayList<>();
        // With no cards from the session the list holds only the new-card row.
        if (mainResponse.getCards() != null) cards.addAll(mainResponse.getCards());
        // The new-card row is always last, so both handlers find it at cards.size() - 1; two saved
        // cards give rows 0 and 1, and row 2 is the new card.
        cards.add(getString(R.string.sdk_new_card));
        savedCardAdapter = new SavedCardAdapter(activity, this, cards);
        savedCardView.setAdapter(savedCardAdapter);
        savedCardView.setOnItemClickListener((list, row, position, id) -> {
            if (position == cards.size() - 1)
            {
                clearSavedCard();
                return;
            }
            // Row positions equal saved-card indexes because the new-card row comes after them.
            savedCardIndex = position;
            // True unless motoMap maps this position to TRUE; a missing entry or FALSE both give
            // true.
            motoEnabled = !Boolean.TRUE.equals(SSLCShareInfo.motoMap.get(position));
            // Hides the new-card form while a saved card is chosen; clearSavedCard expands it
            // again.
            cardLayout.setVisibility(View.GONE);
            payButtonListener.onBtnPayActive(true, "");
        });
        savedCardView.setOnItemLongClickListener((list, row, position, id) -> {
            // False leaves a long press on the new-card row unhandled; true at the end marks a
            // card's press as handled.
            if (position == cards.size() - 1) return false;
            // The chosen card is dropped before the dialog opens, so the pay button is off while
            // it shows.
            clearSavedCard();
            CardDeleteFragment delete = new CardDeleteFragment();
            delete.adapter = savedCardAdapter;
            delete.position = position;
            delete.show(getChildFragmentManager(), "card_delete");
            return true;
        });
        resendButton.setOnClickListener(new ResendOtpClickListener(this));
        // At first the list shows only when the session brought a card list; showSavedCards also
        // needs a card besides the new-card row.
        showSavedCards(mainResponse.getCards() != null);
    }

    /** Back to paying with a new card: no saved card chosen, the card form open. */
    private void clearSavedCard()
    {
        // -1 means no saved card is chosen; the pay button is switched off in the same step, since
        // the pay path indexes cards with this value.
        savedCardIndex = -1;
        SSLCAnimationManager.getInstance().expand(cardLayout);
        payButtonListener.onBtnPayActive(false, "");
    }

    /** Shows the saved cards while a customer with saved cards is signed in, else the empty note. */
    private void showSavedCards(boolean loggedIn)
    {
        // Over 1 because the new-card row is always there: one saved card gives size 2 and shows
        // the list, none gives size 1 and shows the empty note.
        boolean shown = loggedIn && savedCardAdapter.cards.size() > 1;
        savedCardHeader.setVisibility(shown ? View.VISIBLE : View.GONE);
        savedCardView.setVisibility(shown ? View.VISIBLE : View.GONE);
        emptyCardView.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView()
    {
        // Dismissed here so the dialog does not outlive the view it was shown over.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /** The saved cards, by their masked numbers, and last the "new card" row. */
    public static class SavedCardAdapter extends ArrayAdapter<String>
    {
        public final PaymentFragment fragment;
        public final List<String> cards;

        public SavedCardAdapter(Context context, PaymentFragment fragment, List<String> cards)
        {
            // The adapter shows the very list it keeps in cards, so rows and indexes stay in step.
            super(context, android.R.layout.simple_list_item_1, cards);
            this.fragment = fragment;
            this.cards = cards;
        }
    }

    public static class ResendOtpClickListener implements View.OnClickListener
    {
        public final PaymentFragment fragment;

        public ResendOtpClickListener(PaymentFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view)
        {
            // Each tap makes a new handler; its reply comes back through a ResendOtpListener that
            // reaches this fragment via the click listener.
            fragment.progressDialog.show();
            ResendOtpHandler handler = new ResendOtpHandler(fragment.requireContext());
            handler.view = new ResendOtpListener(this);
            handler.apiHandler.resendOtp(fragment.mainResponse.getSessionkey(), handler);
        }

        public static class ResendOtpListener implements ResendOtpView
        {
            public final ResendOtpClickListener holder;

            public ResendOtpListener(ResendOtpClickListener holder)
            {
                this.holder = holder;
            }

            /**
             * Hides the progress shown by onClick and toasts the gateway's message on the
             * fragment's activity.
             */
            public void resendOtpFail(String errorMessage)
            {
                holder.fragment.progressDialog.hide();
                SSLCShareInfo.getInstance().showToast(holder.fragment.getActivity(), errorMessage);
            }
        }
    }
}
