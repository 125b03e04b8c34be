/*
 * Empty base class that the model classes extend and that Storage uses as its common type.
 */
package com.pelnolin.bluerunner.Models;

public class Models {
}
