/*
 * Single no-argument callback for a delete-message click.
 */
package com.pelnolin.bluerunner.Listeners.Messages;

public interface DeleteMessageListener {

    void onDeleteMessageClick();

}
