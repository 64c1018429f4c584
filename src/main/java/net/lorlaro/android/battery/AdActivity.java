/*
 * Base activity that loads a banner ad into the view with id adView and passes pause, resume and
 * destroy on to it. Subclasses must call setupAds after setContentView, because the lifecycle
 * methods below use adView directly.
 */
package net.lorlaro.android.battery;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdActivity extends Activity {
    AdView adView;

    protected void setupAds() {
        adView = (AdView)findViewById(R.id.adView);
        adView.setAdListener(new AdEventListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

}
