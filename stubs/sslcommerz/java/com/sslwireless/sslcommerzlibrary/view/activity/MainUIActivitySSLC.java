/*
 * Stand-in for the SSLCommerz card-payment SDK (not served by the registry): its payment screen.
 * It is the view of the app's reply handlers (app.sslc.handler) and shows the app's card page
 * (app.sslc.sdk.ui.fragment.PaymentFragment): device token, then offers, then EMI, then the page.
 */
package com.sslwireless.sslcommerzlibrary.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sslc.handler.DeviceTokenHandler;
import app.sslc.handler.EmiHandler;
import app.sslc.handler.LogOutHandler;
import app.sslc.handler.OfferHandler;
import app.sslc.sdk.R;
import app.sslc.sdk.handler.view.DeviceTokenView;
import app.sslc.sdk.handler.view.EmiView;
import app.sslc.sdk.handler.view.LogOutView;
import app.sslc.sdk.handler.view.OfferView;
import app.sslc.sdk.ui.fragment.PaymentFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCEMIModel;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCOfferModel;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCSdkMainResponseModel;

public class MainUIActivitySSLC extends AppCompatActivity implements DeviceTokenView {
    public Context context;
    public ProgressDialog progressDialog;
    public SSLCSdkMainResponseModel mainResponse;
    public SSLCOfferModel offerModel;
    public SSLCEMIModel emiModel;
    /** The card page, told when the customer has logged out. */
    public Object logOutListener;
    public View offerBadge;
    public TextView offerCountText;
    public TextView loginText;
    public View loggedInView;
    public TextView storeNameText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ui_sslc);
        context = this;
        mainResponse = new Gson().fromJson(getIntent().getStringExtra("main_response"), SSLCSdkMainResponseModel.class);
        storeNameText = findViewById(R.id.store_name_sslc);
        loginText = findViewById(R.id.login_text_sslc);
        loggedInView = findViewById(R.id.logged_in_sslc);
        offerBadge = findViewById(R.id.offer_badge_sslc);
        offerCountText = findViewById(R.id.offer_count_sslc);
        tabLayout = findViewById(R.id.tabs_sslc);
        viewPager = findViewById(R.id.pager_sslc);
        storeNameText.setText(mainResponse.getStoreName());
        boolean loggedIn = mainResponse.getCards() != null;
        loginText.setText(loggedIn ? R.string.sdk_logged_in : R.string.sdk_login);
        loggedInView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        loggedInView.setOnClickListener(new LogOutClickListener(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        DeviceTokenHandler handler = new DeviceTokenHandler(this);
        handler.view = this;
        handler.apiHandler.getDeviceToken(handler);
    }

    public void onDeviceTokenReceived() {
        OfferHandler handler = new OfferHandler(this);
        handler.view = new OfferListener(this);
        handler.apiHandler.getOffers(mainResponse.getSessionkey(), handler);
    }

    public void onOffersLoaded() {
        progressDialog.show();
        EmiHandler handler = new EmiHandler(this);
        handler.view = new EmiListener(this);
        handler.apiHandler.getEmi(mainResponse.getSessionkey(), handler);
    }

    public void setupViewPager(ViewPager pager) {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                // Only the card page is shown here, while the SSLCommerz payment screen also has
                // pages for its other payment methods, such as mobile banking and internet
                // banking.
                return 1;
            }

            @Override
            public Fragment getItem(int position) {
                return new PaymentFragment();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(R.string.sdk_cards);
            }
        });
        tabLayout.setupWithViewPager(pager);
    }

    /** A validated payment (request 3, the bank page) ends the payment screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) finish();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        super.onDestroy();
    }

    public static class OfferListener implements OfferView {
        public final MainUIActivitySSLC activity;

        public OfferListener(MainUIActivitySSLC activity) {
            this.activity = activity;
        }
    }

    public static class EmiListener implements EmiView {
        public final MainUIActivitySSLC activity;

        public EmiListener(MainUIActivitySSLC activity) {
            this.activity = activity;
        }
    }

    public static class LogOutClickListener implements View.OnClickListener {
        public final MainUIActivitySSLC activity;

        public LogOutClickListener(MainUIActivitySSLC activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.progressDialog.show();
            LogOutHandler handler = new LogOutHandler(activity);
            handler.view = new LogOutCallback(this);
            handler.apiHandler.logOut(activity.mainResponse.getSessionkey(), handler);
        }

        public static class LogOutCallback implements LogOutView {
            public final LogOutClickListener holder;

            public LogOutCallback(LogOutClickListener holder) {
                this.holder = holder;
            }
        }
    }
}
