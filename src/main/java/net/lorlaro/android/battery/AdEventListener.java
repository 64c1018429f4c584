package net.lorlaro.android.battery;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

/**
 * The banner's listener, handed to the AdView by AdActivity. It reacts to no ad event.
 */
public class AdEventListener extends AdListener {
    /**
     * Takes the activity but keeps no reference to it.
     */
    public AdEventListener(Activity activity) {
    }
}
