package com.pelnolin.bluerunner.Models;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Persists, reads back, clears and deletes models tied to an Activity. There are separate plain
 * and detailed slots, and deletes pick the entry by key.
 */
public interface Storage {
    void persistObject(Activity currentActivity);

    void persistDetailedObject(Activity currentActivity);

    Models returnObject(Activity currentActivity);

    Models returnDetailedObject(Activity currentActivity);

    ArrayList<Models> returnDetailedObjects(Activity currentActivity);

    ArrayList<Models> returnObjects(Activity currentActivity);

    void clearObject(Activity currentActivity);

    void clearDetailedObject(Activity currentActivity);

    void deleteDetailedObject(Activity currentActivity, String key);

    void deleteObject(Activity currentActivity, String key);
}
