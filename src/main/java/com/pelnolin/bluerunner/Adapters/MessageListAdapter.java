/*
 * Binds MessagePerformance entries to message list cells, showing title, sender, a short date, a
 * priority label colored by level and a dot for unread messages. The adapter keeps one selected
 * row index for all rows. Tapping a cell stores its position, rebinds every row so the highlight
 * moves, and then passes the click to the listener. The date text comes from convertDisplayDate,
 * which gives a clock time for today, "Yesterday" for the previous day in the same month, or a
 * full date otherwise.
 */
package com.pelnolin.bluerunner.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnolin.bluerunner.Listeners.Messages.OnMessageClickListener;
import com.pelnolin.bluerunner.Models.Messages.Message;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;
import com.pelnolin.bluerunner.Models.Messages.MessageUser;
import com.pelnolin.bluerunner.R;
import com.pelnolin.bluerunner.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder>  {
    private List<Message> messages;
    private List<MessagePerformance> messagesUpdated;
    private OnMessageClickListener listener;
    private int schoolId;
    /**
     * Position of the highlighted row. Java starts an int field at 0, so the first row is drawn as
     * selected before any tap.
     */
    private int index;

    /**
     * The list is stored by reference, so the caller's later changes to it appear here once a
     * notify call rebinds the rows.
     */
    public MessageListAdapter(List<MessagePerformance> messagesUpdated, OnMessageClickListener listener, int schoolId){
        this.messagesUpdated = messagesUpdated;
        this.listener = listener;
        this.schoolId = schoolId;
    }

    @Override
    public MessageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_recycler_cell, parent, false);
        return new MessageListAdapter.ViewHolder(v,listener);
    }

    @Override
    public void onBindViewHolder(MessageListAdapter.ViewHolder holder, final int position) {
        MessagePerformance message = messagesUpdated.get(position);
        holder.titleView.setText(message.getNotice().getName());
        // The notice's createdOn text must match the pattern parsed in convertDisplayDate.
        holder.dateView.setText(  convertDisplayDate( message.getNotice().getCreatedOn() )  );
        holder.priorityView.setText(message.getNotice().getPriority());

        // This is a boxed Boolean, so a null read flag would throw when it is unboxed in the test
        // below.
        Boolean isRead = message.getRead();

        // INVISIBLE rather than GONE keeps the indicator's space, so read and unread cells line up
        // the same way.
        if (isRead){
            holder.unreadMessageIndicator.setVisibility(View.INVISIBLE);
        }else {
            holder.unreadMessageIndicator.setVisibility(View.VISIBLE);
        }

        MessageUser user = message.getSentBy().getUser();

        holder.senderView.setText(user.getFirstName()+" " +user.getLastName() );

        // The comparison is exact and case-sensitive, so any value other than these three labels
        // falls through to green.
        if (message.getNotice().getPriority().equals("Urgent")) {
            holder.priorityView.setTextColor(Color.parseColor("#FF0000"));
        }else if (message.getNotice().getPriority().equals("High")){
            holder.priorityView.setTextColor(Color.parseColor("#FFC300"));

        }else  if(message.getNotice().getPriority().equals("Normal")){
            holder.priorityView.setTextColor(Color.parseColor("#0000FF"));
        }else {
            holder.priorityView.setTextColor(Color.parseColor("#008000"));
        }

        // The anonymous listener keeps the position from this bind. notifyDataSetChanged rebinds
        // every row, so the row that was highlighted turns white and the tapped row gets the tint.
        holder.cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = position;
                notifyDataSetChanged();
                listener.onMessageClick(view,position);

            }
        });


        // This check runs on every bind, so recycled holders always repaint both colors and never
        // keep a stale highlight.
        if(index == position){
            holder.cellView.setBackgroundColor(Color.parseColor("#FDECE7"));
            holder.selectedMessageIndicator.setBackgroundColor(Color.parseColor("#EE522F"));
        }else{
            holder.cellView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.selectedMessageIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * Example: if today is the 15th, a message from 09:05 on the 15th shows "9:05" and one from
     * the 14th shows "Yesterday". A message from the last day of the previous month falls to the
     * full-date form, because both earlier branches require the same month.
     */
    private String convertDisplayDate(String createdOnDate) {

        // The SimpleDateFormat uses the device's default locale and time zone.
        Date  createdOn = Utils.getFormatDate(createdOnDate, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        GregorianCalendar otherDate = new GregorianCalendar();
        otherDate.setTime(createdOn);

        Calendar today = Calendar.getInstance();
        String date = "";

        boolean sameMonth = otherDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && otherDate.get(Calendar.MONTH) == today.get(Calendar.MONTH);

        if (sameMonth && otherDate.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {

            int hour = otherDate.get(Calendar.HOUR_OF_DAY);
            int minute = otherDate.get(Calendar.MINUTE);

            String viewMinute = "";

            // The minute gets a leading zero only when it is below 10, so 5 becomes "05". The hour
            // is not padded, which gives "9:05".
            if((minute - 10 ) < 0 ){
                viewMinute = "0"+minute;
            }else{
                viewMinute = String.valueOf(minute);
            }

             date = hour+":"+viewMinute;

        }else if (sameMonth && today.get(Calendar.DAY_OF_MONTH) - otherDate.get(Calendar.DAY_OF_MONTH) == 1) {
            date = "Yesterday";
        }else {
            // The month name is always English because Locale.US is passed, whatever the device
            // locale. The output has the form "3 March" followed by the year.
            date = otherDate.get(Calendar.DAY_OF_MONTH) + " " + otherDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US) +" "+otherDate.get(Calendar.YEAR);
        }

        return date;

    }

    @Override
    public int getItemCount()  {
        return messagesUpdated.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView titleView;
        public TextView dateView;
        public TextView senderView;
        public LinearLayout cellView;
        public TextView priorityView;
        public TextView bodyView;
        public ImageView unreadMessageIndicator;
        public LinearLayout selectedMessageIndicator;
        private OnMessageClickListener listener;

        /**
         * The root view forwards its own clicks through getAdapterPosition, which can be
         * NO_POSITION (-1) while the holder is detached during an update.
         */
        public ViewHolder(View v, OnMessageClickListener listener) {
            super(v);
            this.listener =  listener;
            v.setClickable(true);
            v.setOnClickListener(this);
            titleView = v.findViewById(R.id.message_title);
            dateView = v.findViewById(R.id.message_date);
            senderView = v.findViewById(R.id.message_sender);
            priorityView = v.findViewById(R.id.message_priority);
            cellView = v.findViewById(R.id.message_cell);
            bodyView = v.findViewById(R.id.message_body);
            unreadMessageIndicator = v.findViewById(R.id.message_unread_indicator);
            selectedMessageIndicator = v.findViewById(R.id.current_message_bar);

        }

        @Override
        public void onClick(View view) {
            listener.onMessageClick(view,getAdapterPosition());
        }
    }

}
