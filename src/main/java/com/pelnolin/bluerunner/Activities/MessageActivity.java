/*
 * Loads the school's notices through MessagesDao, filters them into "All" and "Unread" lists, and
 * shows one selected message in a detail pane beside a two-tab pager. Control runs from onCreate
 * to callServices to dao.getUpdatedMessageList. The reply arrives in getUpdatedMessages, which
 * calls updateMessageLists and then initViews. initViews picks a message through
 * setSelectedUpdatedMessage, which fills the pane and, for an unread message, sends a read update.
 * The DAO's editMessage and deleteMessage callbacks both call callServices, so every change
 * reloads the whole list. Tab fragments register listeners through the two setters, and
 * updateFragments needs both of them.
 */
package com.pelnolin.bluerunner.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelnolin.bluerunner.Adapters.MessageTabAdapter;
import com.pelnolin.bluerunner.Dao.Messages.MessagesDao;
import com.pelnolin.bluerunner.Dialogs.DeleteMessageDialog;
import com.pelnolin.bluerunner.Listeners.Messages.DeleteMessageListener;
import com.pelnolin.bluerunner.Listeners.Messages.MessagesDaoListener;
import com.pelnolin.bluerunner.Listeners.Messages.OnMessageClickListener;
import com.pelnolin.bluerunner.Listeners.Messages.UpdateMessageListListener;
import com.pelnolin.bluerunner.Models.Messages.Message;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;
import com.pelnolin.bluerunner.Models.Messages.MessageUser;
import com.pelnolin.bluerunner.Models.Messages.Notice;
import com.pelnolin.bluerunner.Models.Messages.SchoolNoticeRequest;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own DAO listener, message click listener and delete-dialog listener, so every server
 * reply and dialog choice comes back to the methods below.
 */
public class MessageActivity extends BaseActivity implements MessagesDaoListener, OnMessageClickListener, DeleteMessageListener {

    private MessagesDao dao;
    /**
     * Raw lists as last received, with messages feeding the Message path and messagesUpdated the
     * MessagePerformance path; updateMessageLists rebuilds the four filtered lists from them.
     */
    public List<Message> messages;
    public List<MessagePerformance> messagesUpdated;
    public List<Message> allMessages;
    public List<Message> unreadMessages;
    public List<MessagePerformance> allMessagesUpdated;
    public List<MessagePerformance> unreadMessagesUpdated;
    private Message previouslySelectedMessage;
    private MessagePerformance previouslySelectedMessageUpdated;
    /**
     * selectedMessageUpdated is the message shown in the pane and is kept across reloads so
     * initViews can select it again.
     */
    private Message selectedMessage;
    private MessagePerformance selectedMessageUpdated;
    private String selectedList = "All";
    /**
     * Set by the tab fragments through the setters below; updateFragments calls both.
     */
    private UpdateMessageListListener updateAllListener;
    private UpdateMessageListListener updateUnreadListener;

    TextView title;
    TextView expiryDate;
    TextView sender;
    TextView sentDate;
    TextView body;
    ImageView deleteButton;
    TextView expiryDisplayLabel;

    TabLayout tabLayout;
    ViewPager viewPager;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setToolbar();
        TextView actionBarTitle = getToolbar().findViewById(R.id.title);
        actionBarTitle.setText("Messages");

        title = findViewById(R.id.selected_message_title);
        expiryDate = findViewById(R.id.selected_message_expiry_date);
        sender = findViewById(R.id.selected_message_sender);
        sentDate = findViewById(R.id.selected_message_sent_date);
        body = findViewById(R.id.selected_message_body);
        deleteButton = findViewById(R.id.message_delete);
        expiryDisplayLabel = findViewById(R.id.selected_message_expiry_intro);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        dao = new MessagesDao(getApplicationContext(), this);
        // messages starts empty so updateMessageLists can loop over it even though only the
        // updated list is ever requested here.
        messages = new ArrayList<>();
        messagesUpdated = new ArrayList<>();
        callServices();
    }

    @Override
    public void callServices(){
        super.callServices();

        // The progress dialog is closed in getMessages or getUpdatedMessages when the reply
        // arrives, or in the error handlers.
        startDialog();

        // Only the MessagePerformance list is requested, for the single school id inherited from
        // the base activity; the reply lands in getUpdatedMessages.
        ArrayList<Integer> schoolIdentifiers = new ArrayList<>();
        schoolIdentifiers.add(SchoolIdentifier);
        dao.getUpdatedMessageList(schoolIdentifiers);
    }

    public void initViews()
    {
        // Tabs are added only on the first load, so reloads keep the existing tabs and their
        // selection.
        if (tabLayout.getTabCount() == 0) {
            tabLayout.addTab(tabLayout.newTab().setText("All"));
            tabLayout.addTab(tabLayout.newTab().setText("Unread"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }


        MessageTabAdapter adapter = new MessageTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A new adapter puts the pager back on page 0; it shows the selected tab again.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // The listeners of the previous load are dropped, so each change is heard once.
        viewPager.clearOnPageChangeListeners();
        tabLayout.clearOnTabSelectedListeners();
        // Pager swipes move the tab and tab taps move the pager, keeping the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //select the current (or first) message, or clear the display when there are none
        if (allMessagesUpdated != null && allMessagesUpdated.size() > 0){
            // Keeps the shown message when equals finds it in the new list, else takes the first.
            // Example: picking an unread item sends a read update, editMessage reloads, the item
            // is found again with read true, so no second update is sent.
            setSelectedUpdatedMessage(allMessagesUpdated.indexOf(selectedMessageUpdated) != -1? allMessagesUpdated.indexOf(selectedMessageUpdated): 0, "All");
            updateSelectedMessageDisplayed();
        }
        else{
            deleteButton.setVisibility(View.GONE);
            expiryDisplayLabel.setVisibility(View.GONE);
            title.setText("");
            expiryDate.setText("");
            sender.setText("");
            sentDate.setText("");
            body.setText("");
        }
    }

    public void setActivityListenerAllMessages(UpdateMessageListListener listener)
    {
        updateAllListener = listener;
    }

    public void setActivityListenerUnreadMessages(UpdateMessageListListener listener)
    {
        updateUnreadListener = listener;
    }

    /**
     * position indexes allMessages for "All" and unreadMessages for any other name; the read flag
     * comes from the last notice for this school and stays false when none matches, so such a
     * message is treated as unread.
     */
    public void setSelectedMessage(int position, String listName){
        Boolean read = false;
        if(listName.equals("All")){
            previouslySelectedMessage = selectedMessage;
            selectedMessage = allMessages.get(position);

            for (Notice notice: selectedMessage.getNotices()){
                if (notice.getSchoolID() == SchoolIdentifier)
                    read = notice.getRead();
            }

            updateSelectedMessageDisplayed();

            if (!read)
                updateMessageReadStatus(selectedMessage);

        } else {
            previouslySelectedMessage = selectedMessage;
            selectedMessage = unreadMessages.get(position);

            for (Notice notice: selectedMessage.getNotices()){
                if (notice.getSchoolID() == SchoolIdentifier)
                    read = notice.getRead();
            }

            updateSelectedMessageDisplayed();

            if (!read)
                updateMessageReadStatus(selectedMessage);
        }
    }

    /**
     * Any name other than "All" picks from unreadMessagesUpdated; an unread pick is marked read on
     * the server at once, and that reply reloads the lists.
     */
    public void setSelectedUpdatedMessage(int position, String listName){
        Boolean read = false;
        if(listName.equals("All")){
            previouslySelectedMessageUpdated = selectedMessageUpdated;
            selectedMessageUpdated = allMessagesUpdated.get(position);
            read = selectedMessageUpdated.getRead();
            updateSelectedMessageDisplayed();
            if (!read)
                updateMessageReadStatus(selectedMessageUpdated);
        } else {
            previouslySelectedMessageUpdated = selectedMessageUpdated;
            selectedMessageUpdated = unreadMessagesUpdated.get(position);
            read = selectedMessageUpdated.getRead();
            updateSelectedMessageDisplayed();
            if (!read)
                updateMessageReadStatus(selectedMessageUpdated);
        }
    }

    public void updateMessageLists(){
        // All four lists are rebuilt from scratch on each reply, keeping only enabled, not
        // inactive messages that isActive counts as current.
        allMessages = new ArrayList<>();
        unreadMessages = new ArrayList<>();
        allMessagesUpdated = new ArrayList<>();
        unreadMessagesUpdated = new ArrayList<>();

        for (Message message: messages){
            // A message is added once per notice for this school, so two such notices add it
            // twice.
            for (Notice notice: message.getNotices()){
                if (notice.getSchoolID() == SchoolIdentifier){
                    if (!notice.getInActive() && message.getEnabled()){
                        // Any parse failure skips that message silently instead of stopping the
                        // rebuild.
                        try{
                            if(isActive(message)){
                                // Parsed in the device's default time zone, as no zone is set on
                                // the format.
                                message.setCreatedOnParsed(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(message.getCreatedOn()));
                                allMessages.add(message);

                                if (!notice.getRead())
                                    unreadMessages.add(message);
                            }
                        } catch (Exception e){
                        }
                    }
                }
            }
        }

        for (MessagePerformance messagePerf: messagesUpdated){
            // Here the enabled flag comes from the nested notice, while the inactive and read
            // flags sit on the MessagePerformance itself.
            if (!messagePerf.getInActive() && messagePerf.getNotice().getEnabled()){
                try{
                    if(isActive(messagePerf)){
                        messagePerf.setCreatedOnParsed(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(messagePerf.getNotice().getCreatedOn()));
                        allMessagesUpdated.add(messagePerf);

                        if (!messagePerf.getRead())
                            unreadMessagesUpdated.add(messagePerf);
                    }
                } catch (Exception e){
                }
            }
        }

        // Both lists are sorted by MessagePerformance's natural order and then reversed, so they
        // run from greatest to least.
        Collections.sort(allMessagesUpdated);
        Collections.reverse(allMessagesUpdated);

        Collections.sort(unreadMessagesUpdated);
        Collections.reverse(unreadMessagesUpdated);
    }

    /**
     * A message is current when activeOn is not after now and expiresOn is not before now, so a
     * bound equal to now still counts. Example: activeOn an hour ago and expiresOn tomorrow gives
     * true, while expiresOn a minute ago gives false.
     */
    private Boolean isActive(Message message) throws ParseException {
        return !(((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(message.getActiveOn())).after(new Date()))) && !((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(message.getExpiresOn())).before(new Date()));
    }

    /**
     * Same rule as the Message overload, written as one negated OR, with the dates read from the
     * nested notice.
     */
    private Boolean isActive(MessagePerformance messagePerf) throws ParseException {
        return !(((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(messagePerf.getNotice().getActiveOn())).after(new Date())) || ((new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(messagePerf.getNotice().getExpireOn())).before(new Date())));
    }

    /**
     * Marks every notice of selectedMessage for this school as read locally, then posts a request
     * carrying selectedMessage's id; when no notice matches, the id sent is 0.
     */
    public void updateMessageReadStatus(Message message){

        long noticeID = 0;

        for (Notice notice: selectedMessage.getNotices()){
            if (notice.getSchoolID() == SchoolIdentifier){
                int noticeIndex = selectedMessage.getNotices().indexOf(notice);

                //update notice if matched
                selectedMessage.getNotices().get(noticeIndex).setRead(true);
                noticeID = selectedMessage.getId();
            }
        }

        SchoolNoticeRequest request = new SchoolNoticeRequest(SchoolIdentifier, noticeID);

        startDialog();

        // The reply reaches editMessage, which calls callServices to reload the lists.
        dao.editMessage(request);
    }

    /**
     * Acts on selectedMessageUpdated, which callers set first; it flags it read locally and sends
     * its notice id.
     */
    public void updateMessageReadStatus(MessagePerformance message){

        selectedMessageUpdated.setRead(true);

        SchoolNoticeRequest request = new SchoolNoticeRequest(SchoolIdentifier, selectedMessageUpdated.getNotice().getID());

        startDialog();

        dao.editMessage(request);
    }

    /**
     * Reads only selectedMessageUpdated, which must be non-null, and writes every field of the
     * detail pane.
     */
    public void updateSelectedMessageDisplayed(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar expiryDate = new GregorianCalendar();
        Calendar sentDate = new GregorianCalendar();
        // When a date is null, its calendar keeps the current time and its minutes text stays
        // "00".
        String localTimeExpiry ="00";
        String localTimeSent ="00";

        if (selectedMessageUpdated.getNotice().getExpireOn() != null)
        {
            expiryDate.setTime(Utils.getFormatDate(selectedMessageUpdated.getNotice().getExpireOn(), formatter));
            // Minutes below 10 get a leading zero, so 5 becomes "05" and 42 stays "42"; the hour
            // is not padded, giving 9:05.
            localTimeExpiry = (expiryDate.get(Calendar.MINUTE)-10 <0)? "0" + expiryDate.get(Calendar.MINUTE):String.valueOf(expiryDate.get(Calendar.MINUTE));
        }

        if (selectedMessageUpdated.getSentOn() != null) {
            sentDate.setTime(Utils.getFormatDate(selectedMessageUpdated.getSentOn(), formatter));
            localTimeSent = (sentDate.get(Calendar.MINUTE)-10 <0)? "0" + sentDate.get(Calendar.MINUTE):String.valueOf(sentDate.get(Calendar.MINUTE));
        }

        // Both strings use UK English day and month names; the sent date puts a comma after the
        // day number and the expiry date does not.
        String expireDateFormat = expiryDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK) + " " + + expiryDate.get(Calendar.DAY_OF_MONTH) + " " + expiryDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.UK) + " " + expiryDate.get(Calendar.YEAR) + " at " + expiryDate.get(Calendar.HOUR_OF_DAY) + ":" + localTimeExpiry;
        String sentDateFormat = sentDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.UK) + " " + + sentDate.get(Calendar.DAY_OF_MONTH) + ", " + sentDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.UK)  + " " + sentDate.get(Calendar.YEAR) + " at " + sentDate.get(Calendar.HOUR_OF_DAY) + ":" + localTimeSent;

        // getSentBy() and its user must be present, as no null check guards them.
        MessageUser sentUser = selectedMessageUpdated.getSentBy().getUser();
        title.setText(selectedMessageUpdated.getNotice().getName());

        this.expiryDate.setText(expireDateFormat);
        sender.setText(buildSenderDisplayName(sentUser.getFirstName(),sentUser.getLastName(), sentUser.getNormalizedEmail()));
        this.sentDate.setText(sentDateFormat);
        body.setText(selectedMessageUpdated.getNotice().getDescription());
    }

    /**
     * String concatenation turns a null part into the text null.
     */
    private String buildSenderDisplayName(String firstName, String lastName, String email){
        return firstName + " " + lastName + " <" + email + ">";
    }

    public void showDeletePrompt(View view){
        // The dialog gets this activity as its DeleteMessageListener, and onDeleteMessageClick
        // sends the delete.
        DeleteMessageDialog dialog = new DeleteMessageDialog();
        dialog.listener = this;
        dialog.show(getSupportFragmentManager(), "Delete Message");
    }

    @Override
    void handlerError(String message) {
        stopDialog();
        generateDialog(getString(R.string.consult_error), message);
    }

    @Override
    public void handlerTimeoutError(String title, String message) {
        // A timeout ends the session through logOut(true); the title and message are not shown.
        stopDialog();
        logOut(true);
    }

    @Override
    public void getMessages(List<Message> messages) {
        stopDialog();
        this.messages = messages;
        updateMessageLists();
        initViews();
    }

    @Override
    public void getUpdatedMessages(List<MessagePerformance> messages) {
        // Main reply path: the list is stored, the filtered lists are rebuilt, then the tabs and
        // selection are set again.
        stopDialog();
        this.messagesUpdated = messages;
        updateMessageLists();
        initViews();
    }

    @Override
    public void getMessageDetails(Notice notice) {

    }

    @Override
    public void getUnreadMessageCount(int count) {

    }



    @Override
    public void onMessageClick(View view, int position) {

    }

    @Override
    public void editMessage(Boolean success) {
        // Reloads whatever success is.
        callServices();
    }

    @Override
    public void deleteMessage(Boolean success) {
        callServices();
    }

    @Override
    public void onDeleteMessageClick() {
        // Deletes the message shown in the pane by its notice id; deleteMessage's reply reloads
        // the list, and initViews falls back to the first message when the deleted one no longer
        // appears.
        SchoolNoticeRequest request = new SchoolNoticeRequest(SchoolIdentifier, selectedMessageUpdated.getNotice().getID());

        startDialog();

        dao.deleteMessage(request);
    }

    public void updateFragments()
    {
        // Throws if either setter has not been called, as both listeners are used without a null
        // check.
        updateAllListener.Update();
        updateUnreadListener.Update();
    }
}
