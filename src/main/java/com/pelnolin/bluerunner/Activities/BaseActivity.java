/*
 * Base screen for the app's activities, holding shared setup, dialogs, toolbar, keyboard tracking,
 * logout and list sorting. onCreate schedules a daily 18:00 logout alarm, prepares a
 * non-cancelable progress dialog and reads the stored school id, so subclasses must call
 * super.onCreate before using app or SchoolIdentifier. Keyboard tracking only starts once a
 * subclass passes its root view to keyboardLayoutListener, and onDestroy detaches it again.
 * onResume and onPause register and clear this screen as the application's current activity, and
 * session expiry from the error listener routes into logOut.
 */
package com.pelnolin.bluerunner.Activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pelnolin.bluerunner.ApplicationClass;
import com.pelnolin.bluerunner.Dialogs.AnimationDialog;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Meals.ChildDetails;
import com.pelnolin.bluerunner.Models.Meals.Children;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.ScheduledLogoutReciever;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;
import com.crashlytics.android.Crashlytics;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Subclasses implement handlerError(String) to show errors; T is the element type accepted by
 * sortList.
 */
abstract class BaseActivity<T> extends AppCompatActivity implements HandlerErrorListener {

    private Toolbar toolbar;
    private TextView titleSchool;
    private AnimationDialog progressDialog;
    protected boolean isShowKeyboard = false;
    /**
     * Tracks whether the progress dialog fragment has been shown, so start and stop calls can be
     * repeated without showing it twice or dismissing it when absent.
     */
    private boolean dialogIsShowing = false;
    /**
     * Set by keyboardLayoutListener; the global layout listener reads it, so it must be set before
     * that listener is attached.
     */
    ViewGroup root;
    /**
     * Static, so one stream is shared by every activity that extends this class.
     */
    private static InputStream inputStream;
    protected int SchoolIdentifier;
    protected ApplicationClass app;
    private long alarmMillis;

    abstract void handlerError(String message);

    /**
     * Treats a height gap between the window's root view and the tracked root as the soft
     * keyboard. For example, at a density of 2.0 the limit is 400 px, so a 1920 px window with a
     * 1000 px root gives 920 and counts as shown.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listenerKeyboard = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            int heightDiff = root.getRootView().getHeight() - root.getHeight();
            if (heightDiff > dpToPx(200)) {
                onShowKeyboard();
            } else {
                onHideKeyboard();
            }
        }
    };

    protected void onHideKeyboard() {
        isShowKeyboard = false;
    }

    protected void onShowKeyboard() {
        isShowKeyboard = true;
    }

    /**
     * Converts density-independent pixels to physical pixels using the current display metrics.
     */
    private float dpToPx(float dp) {
        Resources r = getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ApplicationClass) getApplicationContext();

        // Starts crash reporting on each activity creation.
        Fabric.with(this, new Crashlytics());

        // Holds the current time, used to decide whether today's 18:00 has already been reached.
        Calendar zero = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Any time from 18:00 onward moves the alarm to tomorrow: at 18:00 or 21:30 the alarm is
        // set for 18:00 the next day, while at 17:59 it stays today.
        if (zero.get(Calendar.HOUR_OF_DAY) > 18) {
            calendar.add(Calendar.DATE, 1);
        } else if (zero.get(Calendar.HOUR_OF_DAY) == 18 && zero.get(Calendar.MINUTE) >= 0) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmMillis = calendar.getTimeInMillis();

        // Runs on every activity creation; the same broadcast intent and request code 0 are used
        // each time, so the new alarm replaces the earlier one instead of adding another.
        setLogoutScheduler(alarmMillis);

        progressDialog = new AnimationDialog();
        progressDialog.setCancelable(false);

        SchoolIdentifier = SharedPreferencesManager.instance(this).getSchool();
    }

    private void setLogoutScheduler(long alarmMillis) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, ScheduledLogoutReciever.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // RTC_WAKEUP with setAndAllowWhileIdle lets the logout broadcast fire at the wall-clock
        // time even while the device is idle.
        alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmMillis, alarmIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void stopDialog() {
        if (dialogIsShowing) {
            dialogIsShowing = false;
            // Dismissing with state loss allowed avoids a failure when the dialog is stopped after
            // the activity has saved its state.
            progressDialog.dismissAllowingStateLoss();
        }
    }

    protected void startDialog() {
        if (!dialogIsShowing) {
            dialogIsShowing = true;
            progressDialog.show(getSupportFragmentManager(), "Dialog Animated");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applied after the back handling so the closing screen slides out to the right.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * Requires the layout to contain R.id.toolbar. The navigation icon only exists once home-as-up
     * is enabled, so the tint step must come after those calls.
     */
    public void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setNameSchoolinToolbar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow runs the same path as the system back button, including the
                // slide animation.
                onBackPressed();
            }
        });
    }

    public void setToolbarWithoutButton() {
        toolbar = findViewById(R.id.toolbar);
        setNameSchoolinToolbar();
        setSupportActionBar(toolbar);
        // The title view in the toolbar layout shows the screen's title instead of the app label.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setNameSchoolinToolbar() {
        /* Check that it is not null. */
        titleSchool = toolbar.findViewById(R.id.name_school);
        // Layouts without the name_school view skip the school name.
        if (titleSchool != null) {
            /* Get the school name to show at the top, in the navigation bar. */
            String s = SharedPreferencesManager.instance(this).getNameSchool();
            titleSchool.setText(s);
        }
    }

    protected void generateDialog(String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.show();
    }

    /**
     * Builds an alert with separate positive and negative buttons; each listener runs when its own
     * button is tapped.
     */
    protected void generateDialog(String title, String message, String txtPositive, DialogInterface.OnClickListener positive, String txtNegative, DialogInterface.OnClickListener negative) {
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(title);
        alert.setMessage(message);

        alert.setButton(DialogInterface.BUTTON_POSITIVE, txtPositive,
                positive);

        alert.setButton(DialogInterface.BUTTON_NEGATIVE, txtNegative,
                negative);
        alert.show();
    }

    /**
     * Single-button variant: the given listener is attached to the neutral button.
     */
    protected void generateDialog(String title, String message, String btn, DialogInterface.OnClickListener positive) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(title);
        alert.setMessage(message);
        alert.setNeutralButton(btn, positive);
        alert.create().show();
    }

    protected void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null)
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Makes the given view clickable so that tapping it, such as a background area, hides the
     * keyboard.
     */
    protected void hideKeyboardWhenTouchOutside(View v) {

        v.setClickable(true);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
    }

    protected void keyboardLayoutListener(ViewGroup root) {

        this.root = root;

        root.getViewTreeObserver().addOnGlobalLayoutListener(listenerKeyboard);
    }

    /**
     * Clears stored credentials and local files before opening the login screen; the flag tells
     * the login screen whether the session expired.
     */
    public void logOut(boolean param) {
        SharedPreferencesManager.instance(this).clearCredentials();
        //Clear the application data before finishing.
        clearApplicationData(getApplicationContext());

        Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
        intent.putExtra("sessionExpired", param);
        // The login starts a new task, so no signed-in screen is left behind it on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(intent);
        // Finishing after the start also removes this screen.
        finish();
    }

    /**
     * Deletes the contents of the app's data directory, found as the parent of the cache
     * directory, except the lib entry.
     */
    public void clearApplicationData(android.content.Context context) {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteFile(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Files are deleted directly; a directory has its contents deleted recursively, but the
     * directory itself is left in place. Returns false if any single file delete failed.
     */
    public static boolean deleteFile(File file) {
        boolean deletedAll = true;
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                // Keep deleting the remaining children even after a failure.
                for (int i = 0; i < children.length; i++) {
                    if (!deleteFile(new File(file, children[i]))) {
                        deletedAll = false;
                    }
                }
            } else {
                deletedAll = file.delete();
            }
        }
        return deletedAll;
    }

    /**
     * Asks the system to wipe all of the app's user data and returns whether the request was
     * accepted.
     */
    public static boolean clearApplicationCache(android.content.Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        return activityManager.clearApplicationUserData();
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected void showMenuTooltip(View anchor, int resource, ViewGroup parent) {
        // The inflated layout's root must be a TextView, because it is cast directly.
        TextView dialogView = (TextView) getLayoutInflater().inflate(resource, parent, false);
        new Tooltip.Builder(this)
                .anchor(anchor, 3)
                .animate(new TooltipAnimation(2, 400))
                .autoAdjust(true)
                .content(dialogView)
                .withPadding(10)
                .withTip(new Tooltip.Tip(12, 12, ContextCompat.getColor(this, R.color.white)))
                .into(parent)
                .debug(true)
                .show();
    }

    /**
     * Sorts a copy, so the caller's list keeps its order and a new list is returned.
     */
    public ArrayList<T> sortList(ArrayList<T> list, Comparator<T> comparator) {
        ArrayList<T> copy = new ArrayList<>(list);
        Collections.sort(copy, comparator);
        return copy;
    }

    public ArrayList<Children> orderByName(ArrayList<Children> list) {
        ArrayList<Children> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<Children>() {
            @Override
            public int compare(Children a1, Children a2) {
                // Collator compares names by the default locale's rules, so accents and case are
                // ordered as people expect rather than by raw character codes.
                return Collator.getInstance().compare(a1.getFirstName(), a2.getFirstName());
            }
        });
        return copy;
    }

    public ArrayList<ChildDetails> orderDetailedByName(ArrayList<ChildDetails> list) {
        ArrayList<ChildDetails> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<ChildDetails>() {
            @Override
            public int compare(ChildDetails a1, ChildDetails a2) {
                return Collator.getInstance().compare(a1.getFirstName(), a2.getFirstName());
            }
        });
        return copy;
    }

    public ArrayList<Children> orderBySurname(ArrayList<Children> list) {
        ArrayList<Children> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<Children>() {
            @Override
            public int compare(Children a1, Children a2) {
                return Collator.getInstance().compare(a1.getLastName(), a2.getLastName());
            }
        });
        return copy;
    }

    public ArrayList<ChildDetails> orderDetailedBySurname(ArrayList<ChildDetails> list) {
        ArrayList<ChildDetails> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<ChildDetails>() {
            @Override
            public int compare(ChildDetails a1, ChildDetails a2) {
                return Collator.getInstance().compare(a1.getLastName(), a2.getLastName());
            }
        });
        return copy;
    }

    public ArrayList<Children> orderByClasse(ArrayList<Children> list) {
        ArrayList<Children> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<Children>() {
            @Override
            public int compare(Children a1, Children a2) {
                // Children are compared by the name of their class object, while ChildDetails
                // below use a class name string stored directly on them.
                return Collator.getInstance().compare(a1.getClasses().getName(), a2.getClasses().getName());
            }
        });
        return copy;
    }

    public ArrayList<ChildDetails> orderDetailedByClasse(ArrayList<ChildDetails> list) {
        ArrayList<ChildDetails> copy = new ArrayList<>(list);
        Collections.sort(copy, new Comparator<ChildDetails>() {
            @Override
            public int compare(ChildDetails a1, ChildDetails a2) {
                return Collator.getInstance().compare(a1.getClassName(), a2.getClassName());
            }
        });
        return copy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Root is only set if keyboardLayoutListener was called, so screens that never tracked the
        // keyboard skip removal.
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listenerKeyboard);
        }
    }

    protected static InputStream getInputStream() {
        return inputStream;
    }

    protected static void setInputStream(InputStream inputStream) {
        BaseActivity.inputStream = inputStream;
    }

    @Override
    public void handlerError(String title, String message) {
        // The title is ignored; subclasses only get the message.
        handlerError(message);
    }

    /**
     * A session expiry from a failed request logs out with the expired flag set to true.
     */
    @Override
    public void sessionExpired() {
        logOut(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records this screen as the one in the foreground, for code that reads the application's
        // current activity.
        app.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearReferences();
    }

    public void callServices() {

    }

    private void clearReferences() {
        Activity currentActivity = app.getCurrentActivity();
        // Clears the record only if it still points to this screen, so another activity that
        // already registered itself is not cleared.
        if (equals(currentActivity))
            app.setCurrentActivity(null);
    }
}
