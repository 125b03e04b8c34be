/*
 * Wraps an Android SharedPreferences file with typed get and set helpers, plus named accessors for
 * the login credentials, token, token expiry, selected school, school modules, device version and
 * a force-logout flag. Every setter writes with commit(), so the value is on disk before the call
 * returns. When a key is missing, the getters fall back to defaults: an empty string, 0, false or
 * an empty set. The static instance methods open a named file, Data by default, and the public
 * Meal, DetailedMeal and Forms constants name further files.
 */
package com.pelnolin.bluerunner.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelnolin.bluerunner.Models.Schools.SchoolModules;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesManager {

    /**
     * Name of the default preferences file that instance(Context) opens.
     */
    private static final String keyShared = "Data";
    public static final String keySharedMeal = "Meal";
    public static final String keyDetailedSharedMeal = "DetailedMeal";
    public static final String keySharedForms = "Forms";

    /**
     * Public, unlike the other keys; when it is absent, getForceLogout reads it as true.
     */
    public final String keyForceLogout = "ForceLogout";
    private final String keyToken = "token";
    private final String keyTokenExpiration = "tokenExpiration";
    private final String keySchool = "school_Id";
    private final String keySchoolString = "school_String";
    private final String keySchoolModules = "school_modules";
    private final String keyLogin = "login";
    private final String keyPassword = "password";
    private final String keyDeviceVersion = "deviceVersion";

    private SharedPreferences sharedPref;

    /**
     * Uses the activity's own preferences file, not the shared Data file, so values stored through
     * this constructor are not seen through instance(Context).
     */
    public SharedPreferencesManager(Activity activity) {
        sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
    }

    public SharedPreferencesManager(Context context, String key_shared) {
        sharedPref = context.getSharedPreferences(key_shared, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManager instance(Context context, String key_shared) {
        return new SharedPreferencesManager(context, key_shared);
    }

    public static SharedPreferencesManager instance(Context context) {
        return new SharedPreferencesManager(context, keyShared);
    }

    /* primitivos */

    public void deleteKey(String key) {
        // commit() writes synchronously on the calling thread; its boolean result is dropped, so a
        // failed write goes unnoticed.
        sharedPref.edit().remove(key).commit();
    }

    public void setString(String key, String value) {
        sharedPref.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return sharedPref.getString(key, "");
    }

    public void setInt(String key, int value) {
        sharedPref.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return sharedPref.getInt(key, 0);
    }

    public void setBoolean(String key, boolean value) {
        sharedPref.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sharedPref.getBoolean(key, false);
    }

    public boolean getBooleanTrue(String key) {
        // Same lookup as getBoolean, but a missing key reads as true.
        return sharedPref.getBoolean(key, true);
    }

    public void setFloat(String key, float value) {
        sharedPref.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key) {
        return sharedPref.getFloat(key, 0.0f);
    }

    public void setLong(String key, long value) {
        sharedPref.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return sharedPref.getLong(key, 0L);
    }

    public void setStringSet(String key, Set<String> value) {
        sharedPref.edit().putStringSet(key, value).commit();
    }

    public Set<String> getStringSet(String key) {
        // A missing key yields a new empty set rather than null.
        return sharedPref.getStringSet(key, new HashSet<String>());
    }

    public Map<String, ?> getAll() {
        return sharedPref.getAll();
    }

    public void clear() {
        sharedPref.edit().clear().commit();
    }

    /**
     * Removes the login, password, token and token expiry with four separate commits; the school,
     * modules, device version and force-logout flag are kept.
     */
    public void clearCredentials() {
        sharedPref.edit().remove(keyLogin).commit();
        sharedPref.edit().remove(keyPassword).commit();
        sharedPref.edit().remove(keyToken).commit();
        sharedPref.edit().remove(keyTokenExpiration).commit();
    }

    public boolean ifExists(String key) {
        return sharedPref.contains(key);
    }

    /*Abstracciones*/

    public String getUserLogin() {
        return sharedPref.getString(keyLogin, "");
    }

    public String getUserPassword() {
        return sharedPref.getString(keyPassword, "");
    }

    public String getDeviceVersion() {
        return sharedPref.getString(keyDeviceVersion, "");
    }

    public String getTokenUser() {
        return sharedPref.getString(keyToken, "");
    }

    public void setUserLogin(String login) {
        sharedPref.edit().putString(keyLogin, login).commit();
    }

    public void setUserPassword(String password) {
        sharedPref.edit().putString(keyPassword, password).commit();
    }

    public void setDeviceVersion(String deviceVersion) {
        sharedPref.edit().putString(keyDeviceVersion, deviceVersion).commit();
    }

    public void setTokenUser(String token) {
        sharedPref.edit().putString(keyToken, token).commit();
    }

    public String getExpirationTokenUser() {
        return sharedPref.getString(keyTokenExpiration, "");
    }

    /**
     * A missing key returns true, so until setForceLogout(false) is stored, a fresh install counts
     * as a forced logout.
     */
    public Boolean getForceLogout() {
        return getBooleanTrue(keyForceLogout);
    }

    public void setForceLogout(Boolean value) {
        setBoolean(keyForceLogout, value);
    }

    public void setExpirationTokenUser(String value) {
        sharedPref.edit().putString(keyTokenExpiration, value).commit();
    }

    public void setSchool(int idSchool) {
        sharedPref.edit().putInt(keySchool, idSchool).commit();
    }

    public int getSchool() {
        // Returns 0 when no school has been stored.
        return sharedPref.getInt(keySchool, 0);
    }

    public String getNameSchool() {
        return getString(keySchoolString);
    }

    public void setNameSchool(String nameSchool) {
        setString(keySchoolString, nameSchool);
    }

    public void setModulesSchool(ArrayList<SchoolModules> modulesSchool) {
        // The list is stored as a Gson JSON string because SharedPreferences has no list type;
        // getModulesSchool reads it back.
        sharedPref.edit().putString(keySchoolModules,(new Gson().toJson(modulesSchool))).commit();
    }

    public ArrayList<SchoolModules> getModulesSchool() {
        String json = sharedPref.getString(keySchoolModules, "");
        try {
            // The TypeToken subclass keeps the generic List<SchoolModules> type, so Gson builds
            // SchoolModules objects rather than maps.
            Type type = new TypeToken<List<SchoolModules>>() {}.getType();
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            // A parse failure is printed and returns null, so callers must check for null before
            // they use the list.
            e.printStackTrace();
            return null;
        }
    }

    /* Validaciones */

    public boolean withOrders() {
        // True when this file holds any key at all, whatever its value; the method does not look
        // at what the keys name.
        return this.getAll().keySet().size()>0;
    }
}
