/*
 * A serializable type with no fields or methods, so it carries no data.
 */
package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

public class ChildAccess implements Serializable {
}
