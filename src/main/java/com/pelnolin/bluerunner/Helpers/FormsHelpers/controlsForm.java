/*
 * Declares an empty interface, so implementing it adds no methods to a type.
 */
package com.pelnolin.bluerunner.Helpers.FormsHelpers;

public interface controlsForm {
}
