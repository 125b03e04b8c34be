/*
 * Empty interface, so implementing it adds no methods to a type.
 */
package com.pelnolin.bluerunner.Listeners.Login;

public interface LogoutRecieverCallback {
}
