package com.pelnolin.bluerunner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnolin.bluerunner.Activities.DashboardActivity;
import com.pelnolin.bluerunner.Models.Schools.SchoolModules;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubapi.ApiServer;
import stubapi.OData;

/**
 * Runs the stand-in API server (stubs/api) for Robolectric tests: one server per sandbox on a free
 * loopback port, "bluerunner.api.url" pointing at it. Call {@link #reset()} in each test's @Before.
 * Also the steps the area tests share: open a screen from its dashboard tile, find a shown dialog or
 * list row, run the main looper.
 */
public final class ApiTestSupport {

    /** A seeded user with the OpsPlanner role, and a school of theirs with every module. */
    public static final String USER = "cook@oakfield.test";
    public static final int SCHOOL = 101;

    private static ApiServer server;

    private ApiTestSupport() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            // TestApplicationClass has already set Retrofit up to answer on the main looper.
            try {
                server = ApiServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("bluerunner.api.url", server.baseUrl());
        return server;
    }

    /** Back to the seed data; every issued token becomes invalid. */
    public static void reset() {
        server().store().reset();
        server.expireTokens();
    }

    /** Signs the user in at the school and stores what LoginActivity stores after sign-in and school choice. */
    public static void signIn(String email, int siteId) {
        JsonObject user = server().store().first("users", "email eq " + OData.literal(email));
        JsonObject school = server.store().first("schools", "siteId eq " + siteId);
        JsonObject token = server.issueToken(user, 24L * 60 * 60 * 1000);
        SharedPreferencesManager prefs = SharedPreferencesManager.instance(context());
        prefs.setUserLogin(email);
        prefs.setUserPassword(user.get("password").getAsString());
        prefs.setTokenUser(token.get("token").getAsString());
        prefs.setExpirationTokenUser(token.get("expiration").getAsString());
        HashSet<String> roles = new HashSet<>();
        if (user.get("roles").isJsonArray()) {
            user.get("roles").getAsJsonArray().forEach(r -> roles.add(r.getAsString()));
        } else {
            roles.add(user.get("roles").getAsString());
        }
        prefs.setStringSet("roles", roles);
        prefs.setSchool(siteId);
        prefs.setNameSchool(school.get("name").getAsString());
        List<SchoolModules> modules = new Gson().fromJson(school.get("schoolModules"),
                new TypeToken<List<SchoolModules>>() { }.getType());
        prefs.setModulesSchool(new ArrayList<>(modules));
    }

    public static void signIn() {
        signIn(USER, SCHOOL);
    }

    /** The server forgets every token and the stored expiration date lies in the past, so the app renews. */
    public static void expireSession() {
        server().expireTokens();
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        SharedPreferencesManager.instance(context())
                .setExpirationTokenUser(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(yesterday)));
    }

    /** Runs the main looper until the condition holds; fails after 20 s (a session renewal alone waits 4 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app and the stand-in server");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses a dashboard tile and starts the screen it opens, which must be this one. */
    public static <T extends FragmentActivity> T fromTile(int tile, Class<T> screen) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(tile).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The dialog shown with this tag, or null. */
    public static DialogFragment dialog(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    /** The shown row of a list whose text view textId shows this text, or null. */
    public static View row(Activity a, int listId, int textId, String text) {
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper 50 ms on, a frame included, so the views changed are laid out again. */
    public static void idleFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
