package com.pelnolin.bluerunner.Models.Meals;

import java.io.Serializable;

/**
 * Declares no fields. ChildDetails keeps a serializable list of these.
 */
public class ChildParent implements Serializable {
}
