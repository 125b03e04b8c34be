/*
 * Ends the session when its broadcast arrives. It reads the activity stored in ApplicationClass.
 * If none is stored, it clears the saved credentials and opens LoginActivity with sessionExpired
 * set. Otherwise it matches the activity against fourteen concrete classes, LoginActivity among
 * them, and calls that activity's logOut(true); an activity of any other class is left as it is.
 * The null branch and the class chain are separate ifs, but a null activity matches no instanceof
 * test, so at most one of the two paths acts.
 */
package com.pelnolin.bluerunner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnolin.bluerunner.Activities.BankedCollectionActivity;
import com.pelnolin.bluerunner.Activities.BankingCashActivity;
import com.pelnolin.bluerunner.Activities.ChooseMealActivity;
import com.pelnolin.bluerunner.Activities.DashboardActivity;
import com.pelnolin.bluerunner.Activities.DocumentDetailActivity;
import com.pelnolin.bluerunner.Activities.FormsActivity;
import com.pelnolin.bluerunner.Activities.LoginActivity;
import com.pelnolin.bluerunner.Activities.MealChosenActivity;
import com.pelnolin.bluerunner.Activities.MessageActivity;
import com.pelnolin.bluerunner.Activities.OpsPlannerActivity;
import com.pelnolin.bluerunner.Activities.PdfActivity;
import com.pelnolin.bluerunner.Activities.ReportActivity;
import com.pelnolin.bluerunner.Activities.ToolsActivity;
import com.pelnolin.bluerunner.Activities.WebViewActivity;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

/**
 * onReceive runs on the main thread, so the foreground activity's logOut is called on the thread
 * that activity uses.
 */
public class ScheduledLogoutReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The cast needs ApplicationClass to be the app's Application class; the value is whatever
        // was last passed to setCurrentActivity.
        Activity currentActivity = ((ApplicationClass) context.getApplicationContext()).getCurrentActivity();

        // No activity in the foreground: clear the stored credentials and open the login screen directly
        if (currentActivity == null) {
            // Only this branch clears credentials itself; the other hands the logout to the
            // activity.
            SharedPreferencesManager.instance(context).clearCredentials();
            Intent startIntent = new Intent(context, LoginActivity.class);
            // Marks this launch for LoginActivity with sessionExpired set to true.
            startIntent.putExtra("sessionExpired", true);
            // FLAG_FROM_BACKGROUND marks the launch as not coming from a direct user action.
            startIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // NEW_TASK is required because the context is a receiver context, not an activity.
            // CLEAR_TASK drops the signed-in screens left in the background behind the login.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(startIntent);
        }

        // Otherwise the foreground activity performs the logout itself
        if(currentActivity instanceof BankedCollectionActivity ) {
            ((BankedCollectionActivity) currentActivity).logOut(true);

        } else if(currentActivity instanceof BankingCashActivity) {
            ((BankingCashActivity) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof ChooseMealActivity ) {
            ((ChooseMealActivity) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof DashboardActivity) {
            ((DashboardActivity) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof DocumentDetailActivity ) {
            ((DocumentDetailActivity) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof FormsActivity ) {
            ((FormsActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof LoginActivity ) {
            ((LoginActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof MealChosenActivity ) {
            ((MealChosenActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof MessageActivity ) {
            ((MessageActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof OpsPlannerActivity) {
            ((OpsPlannerActivity) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof PdfActivity ) {
            ((PdfActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof ReportActivity ) {
            ((ReportActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof ToolsActivity ) {
            ((ToolsActivity ) currentActivity).logOut(true);

        }
        else if(currentActivity instanceof WebViewActivity ) {
            ((WebViewActivity ) currentActivity).logOut(true);

        }
    }
}
