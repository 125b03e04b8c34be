/*
 * Base error callback: timeout errors and general errors each carry a title and a message, and
 * session expiry is inherited.
 */
package com.pelnolin.bluerunner.Listeners;

public interface HandlerErrorListener extends ManagerSession{
    public void handlerTimeoutError(String title, String message);
    public void handlerError(String title, String message);
}
