/*
 * Stand-in for Google Mobile Ads' AdView: an ad service, not rebuilt here. It is a plain View that
 * the layout draws as its background, keeps the listener and request it is given until it is
 * destroyed, notes whether it is paused, and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdListener adListener;
    public AdRequest adRequest;
    public boolean paused;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        adListener = null;
        adRequest = null;
    }
}
