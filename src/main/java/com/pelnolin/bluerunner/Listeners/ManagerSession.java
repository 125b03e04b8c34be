/*
 * Root callback for session expiry; HandlerErrorListener extends it, so every listener built on
 * that interface also receives it.
 */
package com.pelnolin.bluerunner.Listeners;

public interface ManagerSession {
    void sessionExpired();
}
