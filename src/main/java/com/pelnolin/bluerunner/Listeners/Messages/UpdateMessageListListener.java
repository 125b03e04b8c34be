/*
 * One no-argument callback asking a message list to update.
 */
package com.pelnolin.bluerunner.Listeners.Messages;

public interface UpdateMessageListListener {

    void Update();

}
