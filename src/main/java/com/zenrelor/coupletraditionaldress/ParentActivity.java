/*
 * Base class for the app's screens. onCreate gets the Session application object and creates the
 * API and progress-dialog helpers, so subclasses must call super.onCreate before their initUI
 * reads session. initUI and initClickEvents are empty hooks that each subclass fills and calls
 * itself. backClick sends back buttons through goBack, which subclasses can override.
 */
package com.zenrelor.coupletraditionaldress;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.zenrelor.coupletraditionaldress.Util.APiActivity;
import com.zenrelor.coupletraditionaldress.Util.AppUtility;

public class ParentActivity extends Activity {
    public Session session;
    public APiActivity aPiActivity;
    public AppUtility appUtility;
    /** The back button of the chain and share screens. */
    public View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = (Session) getApplication();
        aPiActivity = new APiActivity();
        appUtility = new AppUtility(this);
    }

    public void initUI() {
    }

    public void initClickEvents() {
    }

    public void displayAdmobBanner(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.adContainer)).addView(new AdView(activity));
    }

    /** Store page of the maker's apps. */
    public void showMoreAPP() {
        try {
            // Starting the store app throws ActivityNotFoundException when no app handles the
            // market scheme; the web search page is the fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Zenrelor")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Zenrelor")));
        }
    }

    public void goBack() {
        finish();
    }
}
