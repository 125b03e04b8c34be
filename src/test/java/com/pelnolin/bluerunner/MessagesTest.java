/*
 * Drives the messages screen under Robolectric. Each test resets state and signs in, opens the
 * screen from its dashboard tile, and then reads the All and Unread tabs from the rows their lists
 * have laid out. Rows are tapped by their shown title. Effects are checked both on screen and on
 * the server's stored copy of each notice, found by school and notice id. The tests cover
 * filtering and order, marking read, confirmed deletion, request failures including an expired
 * session, and the notification handler starting the screen.
 */
package com.pelnolin.bluerunner;

import static com.pelnolin.bluerunner.ApiTestSupport.idleFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.pelnolin.bluerunner.Activities.MessageActivity;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() {
        ApiTestSupport.reset();
        ApiTestSupport.signIn();
    }

    /** Opens the messages screen from the dashboard tile and waits for the lists. */
    private static MessageActivity open() {
        MessageActivity a = ApiTestSupport.fromTile(R.id.tile_messages, MessageActivity.class);
        // The test treats a non-null allMessagesUpdated as the sign that the first load has
        // arrived. idleFrame then lets the pages draw their rows before anything reads them.
        ApiTestSupport.waitUntil(() -> a.allMessagesUpdated != null);
        idleFrame();
        return a;
    }

    /** The list of a tab (page 0 All, 1 Unread), shown. */
    private static RecyclerView list(MessageActivity a, int page) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Selecting the page and idling first lets its fragment lay out its rows before they are
        // read.
        idleFrame();
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // so this tag finds page 0 or 1. That fragment's root view is cast straight to the
        // RecyclerView.
        return (RecyclerView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page).getView();
    }

    /** The titles a tab's list shows. */
    private static List<String> shown(MessageActivity a, int page) {
        RecyclerView list = list(a, page);
        List<String> titles = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are counted, so a title scrolled off
        // screen would not appear here.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return titles;
    }

    private static void tap(MessageActivity a, int page, String title) {
        // indexOf gives -1 for a title that is not shown. getChildAt(-1) then returns null and the
        // click throws, which fails the test.
        int row = shown(a, page).indexOf(title);
        list(a, page).getChildAt(row).performClick();
    }

    private static JsonObject copy(int noticeId) {
        // Reads the notice from the fake server's store rather than from the app, so assertions
        // see what the app's requests changed on the server.
        return ApiTestSupport.server().store().first("schoolNotices",
                "schoolID eq " + ApiTestSupport.SCHOOL + " and noticeID eq " + noticeId);
    }

    private static boolean progressShown(MessageActivity a) {
        Fragment progress = a.getSupportFragmentManager().findFragmentByTag("Dialog Animated");
        // A fragment that is found by its tag but is no longer added counts as not shown.
        return progress != null && progress.isAdded();
    }

    private static String detailTitle(MessageActivity a) {
        return ((TextView) a.findViewById(R.id.selected_message_title)).getText().toString();
    }

    @Test
    public void listsShowOnlyActiveMessagesNewestFirst() {
        MessageActivity a = open();

        // expired, not yet active, disabled and deleted notices are left out
        assertEquals(Arrays.asList("Environmental health visit", "New allergen labels", "Staff meeting",
                "Bread supplier change"), shown(a, 0));
        // Unread holds two of the four active notices, again newest first.
        assertEquals(Arrays.asList("New allergen labels", "Bread supplier change"), shown(a, 1));
        // the newest is shown in the detail pane; it was read already, so nothing was sent
        assertEquals("Environmental health visit", detailTitle(a));
        assertEquals("Helen Marsh <HELEN.MARSH@CATERING.TEST>",
                ((TextView) a.findViewById(R.id.selected_message_sender)).getText().toString());
        // Notice 2 is the unread New allergen labels, and its stored read flag is still false
        // after the screen opened.
        assertFalse(copy(2).get("read").getAsBoolean());
    }

    @Test
    public void openingAnUnreadMessageMarksItReadAndKeepsTabAndMessageSelected() {
        MessageActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The Unread tab is selected first so the test can check that the reload after the read
        // keeps it.
        tabs.getTabAt(1).select();

        tap(a, 1, "Bread supplier change");
        // Notice 4 is Bread supplier change. The test waits first for the server to mark it read,
        // then for the reloaded unread list to drop from 2 to 1.
        ApiTestSupport.waitUntil(() -> copy(4).get("read").getAsBoolean());
        ApiTestSupport.waitUntil(() -> a.unreadMessagesUpdated.size() == 1);
        idleFrame();

        // the reload's new pager adapter still shows the selected Unread tab
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("New allergen labels"), shown(a, 1));
        // the reload keeps the message the user opened in the detail pane
        assertEquals("Bread supplier change", detailTitle(a));
        // Only the tapped notice is marked read; the other unread notice stays unread, and no
        // progress dialog is left after the reload.
        assertFalse(copy(2).get("read").getAsBoolean());
        assertFalse(progressShown(a));
    }

    @Test
    public void deleteAfterConfirmationRemovesTheMessage() {
        MessageActivity a = open();
        tap(a, 0, "Staff meeting");
        idleFrame();

        a.findViewById(R.id.message_delete).performClick();
        idleFrame();
        // The delete button opens a confirmation dialog fragment tagged "Delete Message", and its
        // delete_message button confirms the delete.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Delete Message");
        dialog.getView().findViewById(R.id.delete_message).performClick();
        // Deleting sets inActive on stored notice 3 (Staff meeting) rather than removing it. The
        // reload then drops the list from 4 messages to 3.
        ApiTestSupport.waitUntil(() -> copy(3).get("inActive").getAsBoolean());
        ApiTestSupport.waitUntil(() -> a.allMessagesUpdated.size() == 3);
        idleFrame();

        assertEquals(Arrays.asList("Environmental health visit", "New allergen labels", "Bread supplier change"),
                shown(a, 0));
        for (MessagePerformance m : a.allMessagesUpdated) {
            assertFalse(m.getNotice().getName().equals("Staff meeting"));
        }
    }

    @Test
    public void failedRequestShowsTheErrorOnceAndUnauthorisedLogsOut() {
        MessageActivity a = open();
        // the school no longer has the notice, so marking it read fails: the error shows and no
        // reload selects it again to resend the request
        copy(2).addProperty("noticeID", 99);
        tap(a, 1, "New allergen labels");
        // The failure shows as an AlertDialog, which the Robolectric shadow records as the latest
        // one.
        ApiTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        idleFrame();
        assertFalse(progressShown(a));
        // Both unread notices are still counted, so the failed read changed nothing.
        assertEquals(2, a.unreadMessagesUpdated.size());

        // With the tokens expired, the next read request is refused, and the screen finishes
        // instead of staying open.
        ApiTestSupport.server().expireTokens();
        tap(a, 1, "Bread supplier change");
        ApiTestSupport.waitUntil(a::isFinishing);

        assertFalse(progressShown(a));
        // The activity started on logout carries sessionExpired set to true.
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("sessionExpired", false));
    }

    @Test
    public void openingANotificationOpensTheMessages() {
        // Calls the notification-opened handler registered with OneSignal directly, passing an
        // empty result object.
        OneSignal.getNotificationOpenedHandler().notificationOpened(new OSNotificationOpenResult());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The start is recorded on the application rather than on an activity. Android requires
        // FLAG_ACTIVITY_NEW_TASK for that kind of start, so the flag is checked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the activity from the captured intent runs the screen as the notification
        // would. It then loads the same four active messages as the list test.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, started).setup().get();
        ApiTestSupport.waitUntil(() -> a.allMessagesUpdated != null);
        assertEquals(4, a.allMessagesUpdated.size());
    }
}
