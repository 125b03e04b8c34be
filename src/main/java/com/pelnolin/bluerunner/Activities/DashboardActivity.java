/*
 * Builds the home screen's tiles and enables each one by the modules stored for the chosen school
 * in SharedPreferencesManager. A tap opens the matching screen, and the logout view ends the
 * session. MessagesDao reports the unread count back through the MessagesDaoListener callbacks,
 * which show or hide the badge. onCreate must set each tile's availability before onResume reads
 * the messages tile's flag.
 */
package com.pelnolin.bluerunner.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnolin.bluerunner.Dao.Messages.MessagesDao;
import com.pelnolin.bluerunner.Enums.ModulesEnum;
import com.pelnolin.bluerunner.Helpers.ModuleGroupHelper;
import com.pelnolin.bluerunner.Listeners.Messages.MessagesDaoListener;
import com.pelnolin.bluerunner.Models.Messages.Message;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;
import com.pelnolin.bluerunner.Models.Messages.Notice;
import com.pelnolin.bluerunner.Models.Schools.SchoolModules;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen after login: one tile per module. A tile with a moduleName is enabled when the
 * chosen school has that module; Reports and Tools have none and are always enabled.
 */
public class DashboardActivity extends BaseActivity implements MessagesDaoListener, View.OnClickListener {

    /**
     * Tap routing switches on the view id, so the order of this array has no effect on it.
     */
    ModuleGroupHelper[] tiles;
    TextView unreadMessages;
    MessagesDao messagesDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setToolbarWithoutButton();
        TextView title = getToolbar().findViewById(R.id.title);
        title.setText("Dashboard");
        title.setTypeface(Typeface.DEFAULT_BOLD);

        // Every id must name a ModuleGroupHelper in activity_dashboard; a missing one leaves a
        // null entry that the loop below dereferences.
        tiles = new ModuleGroupHelper[]{
                findViewById(R.id.tile_meal_register), findViewById(R.id.tile_cash_collection),
                findViewById(R.id.tile_banked_cash), findViewById(R.id.tile_data_collections),
                findViewById(R.id.tile_forms), findViewById(R.id.tile_messages),
                findViewById(R.id.tile_documents), findViewById(R.id.tile_reports),
                findViewById(R.id.tile_tools)};
        unreadMessages = findViewById(R.id.unread_messages);
        findViewById(R.id.logout).setOnClickListener(this);

        // This may be null; hasModule then returns false, so every tile with a module name is
        // disabled.
        ArrayList<SchoolModules> modules = SharedPreferencesManager.instance(this).getModulesSchool();
        for (ModuleGroupHelper tile : tiles) {
            // Tiles without a module name (Reports, Tools) skip the lookup. A forms tile, for
            // example, is enabled only when some stored module has the same enum.
            boolean available = tile.getModuleName() == null || hasModule(modules, tile.getModulesEnum());
            setTileAvailable(tile, available);
            // The listener is set on disabled tiles as well; onClick checks isAvailable again.
            tile.setOnClickListener(this);
        }
        // Created here so that onResume, which always follows onCreate, has a dao to call.
        messagesDao = new MessagesDao(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed each time the dashboard comes back, e.g. after reading messages.
        if (((ModuleGroupHelper) findViewById(R.id.tile_messages)).isAvailable()) {
            // The request takes a list of school ids; only the current SchoolIdentifier is sent.
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(SchoolIdentifier);
            messagesDao.getUnreadMessagesCount(ids);
        }
    }

    /**
     * Linear search by enum identity. Duplicates in the list do no harm, and a null or empty list
     * gives false.
     */
    private boolean hasModule(ArrayList<SchoolModules> modules, ModulesEnum module) {
        if (modules != null) {
            for (SchoolModules it : modules) {
                if (it.getModulesEnum() == module) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps the availability flag, the enabled state, the background, the icon and the text colour
     * in step. It walks only the tile's direct children, and it leaves the unread badge's colour
     * alone.
     */
    private void setTileAvailable(ModuleGroupHelper tile, boolean available) {
        tile.setAvailable(available);
        tile.setEnabled(available);
        tile.setBackground(available ? tile.getBackground_enable() : tile.getBackground_disable());
        for (int i = 0; i < tile.getChildCount(); i++) {
            View child = tile.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(available ? tile.getImageModuleEnable() : tile.getImageModuleDisable());
            } else if (child instanceof TextView && child.getId() != R.id.unread_messages) {
                ((TextView) child).setTextColor(ContextCompat.getColor(this, available ? R.color.black : R.color.tile_text_disable));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Logout is handled first because it is not a ModuleGroupHelper, so the cast below would
        // throw for it.
        if (v.getId() == R.id.logout) {
            logOut(false);
            return;
        }
        if (!((ModuleGroupHelper) v).isAvailable()) {
            return;
        }
        // Each of the nine tile ids maps to one screen.
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.tile_meal_register:
                screen = MealChosenActivity.class;
                break;
            case R.id.tile_cash_collection:
                screen = BankingCashActivity.class;
                break;
            case R.id.tile_banked_cash:
                screen = BankedCollectionActivity.class;
                break;
            case R.id.tile_data_collections:
                screen = OpsPlannerActivity.class;
                break;
            case R.id.tile_forms:
                screen = FormsActivity.class;
                break;
            case R.id.tile_messages:
                screen = MessageActivity.class;
                break;
            case R.id.tile_documents:
                screen = DocumentDetailActivity.class;
                break;
            case R.id.tile_reports:
                screen = ReportActivity.class;
                break;
            case R.id.tile_tools:
                screen = ToolsActivity.class;
                break;
        }
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    @Override
    public void getUnreadMessageCount(int numberOfMessages) {
        // Zero or a negative count hides the badge instead of showing "0".
        if (numberOfMessages > 0) {
            unreadMessages.setText(String.valueOf(numberOfMessages));
            unreadMessages.setVisibility(View.VISIBLE);
        } else {
            unreadMessages.setVisibility(View.GONE);
        }
    }

    /**
     * Only the unread count is asked for here; a failure just leaves the badge hidden.
     */
    @Override
    void handlerError(String message) {
        unreadMessages.setVisibility(View.GONE);
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A timeout ends the session through BaseActivity's logOut with true.
        logOut(true);
    }

    /**
     * These callbacks are required by MessagesDaoListener; this screen asks only for the unread
     * count, so they stay empty.
     */
    @Override
    public void getMessageDetails(Notice notice) {
    }

    @Override
    public void getMessages(List<Message> messageList) {
    }

    @Override
    public void getUpdatedMessages(List<MessagePerformance> messageList) {
    }

    @Override
    public void editMessage(Boolean onStatus) {
    }

    @Override
    public void deleteMessage(Boolean onStatus) {
    }
}
