// Stand-in for the AdMob SDK's banner (not the real SDK): a plain grey bar that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends plain View, whereas the AdMob AdView is a ViewGroup that holds the ad, so this one can
 * take no child views.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest request) {
    }
}
