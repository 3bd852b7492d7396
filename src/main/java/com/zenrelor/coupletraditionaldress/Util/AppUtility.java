/*
 * Wraps one non-cancelable progress dialog bound to the given context; the user cannot dismiss it,
 * so each show needs a matching hide.
 */
package com.zenrelor.coupletraditionaldress.Util;

import android.app.ProgressDialog;
import android.content.Context;

public class AppUtility {
    private ProgressDialog progressDialog;

    public AppUtility(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }
}
