/*
 * Callback set for message results, where each method receives one loaded value: an unread count,
 * a notice, a message list, an updated list, or a Boolean outcome of an edit or delete. It also
 * extends HandlerErrorListener.
 */
package com.pelnolin.bluerunner.Listeners.Messages;

import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.Messages.Message;
import com.pelnolin.bluerunner.Models.Messages.MessagePerformance;
import com.pelnolin.bluerunner.Models.Messages.Notice;

import java.util.List;

public interface MessagesDaoListener extends HandlerErrorListener {

    void getUnreadMessageCount(int numberOfMessages);

    void getMessageDetails(Notice notice);

    void getMessages(List<Message> messageList);

    void getUpdatedMessages(List<MessagePerformance> messageList);

    void editMessage(Boolean onStatus);

    void deleteMessage(Boolean onStatus);

}
