/*
 * Starts OneSignal push notifications when the application process starts and sends taps on them
 * to MessageActivity. It also keeps a reference to one activity, which other code such as the
 * logout receiver reads.
 */
package com.pelnolin.bluerunner;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelnolin.bluerunner.Activities.MessageActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class ApplicationClass extends Application {

    /**
     * Null until setCurrentActivity is called, so readers must handle null.
     */
    private Activity mCurrentActivity = null;


    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler( new NotificationOpenedHandler())
                .init();
    }

    public Activity getCurrentActivity(){
        return mCurrentActivity;
    }
    public void setCurrentActivity(Activity mCurrentActivity){
        this.mCurrentActivity = mCurrentActivity;
    }


    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

            // Opening a notification shows the messages screen
            Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
            // NEW_TASK is needed to start an activity from the application context;
            // REORDER_TO_FRONT brings an existing MessageActivity forward instead of stacking a
            // new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
