// Stand-in for the ad SDK's banner (the real SDK is not rebuilt here): an empty view that shows and fetches nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
