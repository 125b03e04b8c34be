/*
 * Robolectric tests of signing in, choosing a school, session renewal and logging out, run against
 * the ApiServer that ApiTestSupport hands out. setUp keeps that server for the tests that edit its
 * data. signInThroughForm and signInToDashboard walk the real screens: the form, the school list,
 * then a DashboardActivity built from the intent the login screen started. Session state is read
 * through SharedPreferencesManager, where an empty token means signed out. Other tests seed a
 * session with ApiTestSupport.signIn() and edit the server's config, tokens or alarms to reach the
 * force-update, expiry and 18:00 logout paths.
 */
package com.pelnolin.bluerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Activities.DashboardActivity;
import com.pelnolin.bluerunner.Activities.ForceUpdateActivity;
import com.pelnolin.bluerunner.Activities.LoginActivity;
import com.pelnolin.bluerunner.Activities.MessageActivity;
import com.pelnolin.bluerunner.Activities.ToolsActivity;
import com.pelnolin.bluerunner.Helpers.ModuleGroupHelper;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.fenchtose.tooltip.Tooltip;

import java.util.Calendar;

import stubapi.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // setUp only resets and does not sign in. Each test either goes through the form or calls
        // signIn() itself.
        ApiTestSupport.reset();
        server = ApiTestSupport.server();
    }

    private static SharedPreferencesManager prefs() {
        // Read through the application context, so the token and school can be checked after the
        // activities involved have finished.
        return SharedPreferencesManager.instance(RuntimeEnvironment.getApplication());
    }

    /** Types the email and password (with spaces around them) and presses "Sign in". */
    private static LoginActivity signInThroughForm(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_field)).setText("  " + email + " ");
        ((EditText) login.findViewById(R.id.pass_field)).setText(password + "  ");
        login.findViewById(R.id.sign_in).performClick();
        return login;
    }

    private static String dialogMessage(LoginActivity login, String tag) {
        // Reads message_dialog from the DialogFragment with this tag. The two error paths use
        // different tags: "Dialog Error" and "Error Dialog".
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getView().findViewById(R.id.message_dialog)).getText().toString();
    }

    /** Signs in through the form, picks the school by name and returns the dashboard that opens. */
    private static DashboardActivity signInToDashboard(String email, String password, String school) {
        LoginActivity login = signInThroughForm(email, password);
        View list = login.findViewById(R.id.list_section);
        // The school list only appears after the sign-in reply, hence the wait on list_section.
        ApiTestSupport.waitUntil(() -> list.getVisibility() == View.VISIBLE);
        RecyclerView schools = login.findViewById(R.id.list_school);
        // Measuring and laying out the list at 1080x1920 lets it bind rows.
        // findViewHolderForAdapterPosition returns null for positions without a laid-out holder.
        schools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        schools.layout(0, 0, 1080, 1920);
        // The list is sorted by name.
        String[] expected = {"Brook Lane Academy", "Castle Hill Infants", "Oakfield Primary", "Willow Nursery"};
        View row = null;
        // Each of the four positions must show the expected name in this order, and the row for
        // school is remembered along the way. If school is not in the array, row stays null and
        // performClick throws.
        for (int i = 0; i < expected.length; i++) {
            TextView cell = (TextView) schools.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], cell.getText().toString());
            if (expected[i].equals(school)) {
                row = cell;
            }
        }
        row.performClick();
        // Picking a school finishes the login screen. Its started intent is used to build the
        // dashboard, so the dashboard receives whatever the login screen put on it.
        ApiTestSupport.waitUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    @Test
    public void signInPickSchoolOpensDashboardWithTheSchoolsTiles() {
        DashboardActivity dashboard = signInToDashboard("cook@oakfield.test", "Kitchen#2024", "Castle Hill Infants");

        // Castle Hill Infants is stored as school 102.
        assertEquals(102, prefs().getSchool());
        assertEquals("Castle Hill Infants", ((TextView) dashboard.findViewById(R.id.name_school)).getText().toString());
        // Castle Hill has Meal_Register and Messages; Reports and Tools are always there.
        int[] enabled = {R.id.tile_meal_register, R.id.tile_messages, R.id.tile_reports, R.id.tile_tools};
        int[] disabled = {R.id.tile_cash_collection, R.id.tile_banked_cash, R.id.tile_data_collections,
                R.id.tile_forms, R.id.tile_documents};
        for (int id : enabled) {
            assertTrue(((ModuleGroupHelper) dashboard.findViewById(id)).isAvailable());
        }
        for (int id : disabled) {
            assertFalse(((ModuleGroupHelper) dashboard.findViewById(id)).isAvailable());
        }
        TextView unread = dashboard.findViewById(R.id.unread_messages);
        ApiTestSupport.waitUntil(() -> unread.getVisibility() == View.VISIBLE);
        // The unread count arrives later, so the badge is awaited before its text "2" is checked.
        assertEquals("2", unread.getText().toString());

        // A tap on a tile whose module is unavailable starts nothing, while the Messages tile
        // starts MessageActivity.
        dashboard.findViewById(R.id.tile_forms).performClick();
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        dashboard.findViewById(R.id.tile_messages).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() {
        LoginActivity login = signInThroughForm("cook@oakfield.test", "wrong");
        ApiTestSupport.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("Dialog Error") != null);
        assertEquals("The email or password is incorrect.", dialogMessage(login, "Dialog Error"));
        // A failed sign-in leaves the token empty, which is the signed-out value.
        assertEquals("", prefs().getTokenUser());
    }

    @Test
    public void userWithoutTheRoleGetsThePermissionDialog() {
        // This account's credentials are accepted but it lacks the needed role. The permission
        // dialog appears and the form stays on screen.
        LoginActivity login = signInThroughForm("parent@oakfield.test", "Parent#2024");
        ApiTestSupport.waitUntil(() -> login.getSupportFragmentManager().findFragmentByTag("Error Dialog") != null);
        assertEquals("Your user don't have permission for user this app.", dialogMessage(login, "Error Dialog"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_section).getVisibility());
    }

    @Test
    public void storedTokenResumesAndAppVersion19OpensForceUpdate() {
        ApiTestSupport.signIn();
        // The session comes from signIn(), so the login screen resumes without the form. The
        // AppVersion config value is set to "19" before the activity is built, so its config check
        // sees the new value.
        server.store().first("config", "group eq 'OpsPlanner' and key eq 'AppVersion'").addProperty("value", "19");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ApiTestSupport.waitUntil(login::isFinishing);
        assertEquals(ForceUpdateActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToTheSignInForm() {
        ApiTestSupport.signIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        dashboard.findViewById(R.id.logout).performClick();

        assertTrue(dashboard.isFinishing());
        assertEquals("", prefs().getTokenUser());
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // With a default of true, this passes only when the intent carries sessionExpired as false
        // explicitly, which separates a user logout from an expiry.
        assertFalse(next.getBooleanExtra("sessionExpired", true));
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task when the sign-in screen starts, so the
        // dashboard is not left behind it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_section).getVisibility());
    }

    @Test
    public void expiredTokenIsRenewedWithTheStoredLogin() {
        // The session is made through the form and then invalidated with expireSession(). The new
        // dashboard must renew it from the stored login.
        signInToDashboard("cook@oakfield.test", "Kitchen#2024", "Oakfield Primary");
        String oldToken = prefs().getTokenUser();
        ApiTestSupport.expireSession();

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TextView unread = dashboard.findViewById(R.id.unread_messages);
        // The wait ends on either outcome, so a logout fails the next assertion instead of timing
        // out.
        ApiTestSupport.waitUntil(() -> unread.getVisibility() == View.VISIBLE || dashboard.isFinishing());

        assertFalse(dashboard.isFinishing());
        assertEquals("2", unread.getText().toString());
        // The renewal must store a new token that differs from the old one and is not empty.
        assertNotEquals(oldToken, prefs().getTokenUser());
        assertNotEquals("", prefs().getTokenUser());
    }

    @Test
    public void unauthorisedAnswerLogsOut() {
        ApiTestSupport.signIn();
        server.expireTokens();
        // The token's date is today, so it is not renewed: the 401 to the config call ends the session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ApiTestSupport.waitUntil(login::isFinishing);
        // Here sessionExpired is true, unlike after a user logout, and the token is cleared.
        assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("sessionExpired", false));
        assertEquals("", prefs().getTokenUser());
    }

    @Test
    public void sixPmAlarmLogsOutWithAndWithoutAScreenInFront() {
        ApiTestSupport.signIn();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Setting up the dashboard schedules an alarm, whose trigger time read in local time must
        // be 18:00.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // The dashboard is in front: it logs itself out.
        alarms.fireAlarm(alarm);
        // controller.get() is the dashboard in front. It must finish and start the sign-in screen
        // with sessionExpired true.
        ApiTestSupport.waitUntil(() -> controller.get().isFinishing());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getBooleanExtra("sessionExpired", false));
        assertEquals("", prefs().getTokenUser());

        // Nothing in front: the receiver clears the session and opens the sign-in screen itself.
        ApiTestSupport.signIn();
        // signIn() restores the session that the first alarm cleared. The new dashboard is paused
        // so that no screen is in front when the next alarm fires.
        Robolectric.buildActivity(DashboardActivity.class).setup().pause();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ApiTestSupport.waitUntil(() -> prefs().getTokenUser().isEmpty());
        // With no activity in front, the start is recorded on the application's shadow rather than
        // on an activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("sessionExpired", false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void toolsTilesLaunchTheirAppsAndInfoShowsTheVersion() {
        ApiTestSupport.signIn();
        ToolsActivity tools = ApiTestSupport.fromTile(R.id.tile_tools, ToolsActivity.class);

        // No authenticator app is registered yet, so the tap can only show the not-installed
        // toast.
        tools.findViewById(R.id.authentication).performClick();
        assertEquals("The application don't exist in the device", ShadowToast.getTextOfLatestToast());

        ComponentName authenticator = new ComponentName("com.azure.authenticator", "com.azure.authenticator.Main");
        // Registering the component with a MAIN/LAUNCHER filter makes it resolvable as the
        // package's launcher activity, so the second tap starts it.
        shadowOf(tools.getPackageManager()).addActivityIfNotPresent(authenticator);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(tools.getPackageManager()).addIntentFilterForActivity(authenticator, launcher);
        tools.findViewById(R.id.authentication).performClick();
        assertEquals(authenticator, shadowOf(tools).getNextStartedActivity().getComponent());

        shadowOf(tools).clickMenuItem(R.id.info);
        ViewGroup root = tools.findViewById(R.id.root);
        // The info menu adds a Tooltip as root's last child, and the tooltip's first child holds
        // the version text.
        Tooltip tooltip = (Tooltip) root.getChildAt(root.getChildCount() - 1);
        assertEquals("Version: 1.18", ((TextView) tooltip.getChildAt(0)).getText().toString());
    }
}
