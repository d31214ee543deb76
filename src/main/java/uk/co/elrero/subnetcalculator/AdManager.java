/*
 * Looks up the layout's ad view and either loads an advert into it or detaches it, depending on a
 * boolean flag. The flag lives in the app's private shared preferences, named after its package,
 * and defaults to off when it was never set; the two static methods read and write it.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {
    private AdView adView;

    /**
     * Removing the view from its parent when ads are off frees its layout space; the looked-up
     * view is kept for getAdView either way.
     */
    public void showAdvert(View view, Context context) {
        adView = view.findViewById(R.id.adView);
        if(getAdsEnabled(context)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public AdView getAdView() {
        return adView;
    }

    public static Boolean getAdsEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPref.getBoolean("adsEnabled", false);
    }

    public static void setAdsEnabled(Context context, Boolean enabled) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("adsEnabled", enabled);
        editor.apply();
    }
}
