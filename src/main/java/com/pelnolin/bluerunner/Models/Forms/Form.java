/*
 * Saves a form definition as Gson JSON in a shared-preferences store, under a per-instance key,
 * and reads every saved form back. persistObject clears each question's error flag before it
 * serializes, and returnObjects turns each stored value back into a Form. The key is created
 * lazily, and because it is an ordinary field it is written into the JSON. Forms read back
 * therefore keep their key, and deleteObject can remove them with it. clearObject wipes the whole
 * store; the detailed variants do nothing or return null.
 */
package com.pelnolin.bluerunner.Models.Forms;

import android.app.Activity;

import com.pelnolin.bluerunner.Models.Models;
import com.pelnolin.bluerunner.Models.Storage;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class Form extends Models implements Serializable, Storage {

    private int id;
    private int schoolId;
    private String name;
    private String description;
    private Content content;
    private boolean signIsMandatory = false;
    private boolean isEnabled;
    private String sign;

    private String keyStringStorage;
    private Date dateSaved;

    // Gets And Sets
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public boolean isSignIsMandatory() {
        return signIsMandatory;
    }

    public void setSignIsMandatory(boolean signIsMandatory) {
        this.signIsMandatory = signIsMandatory;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getKeyStringStorage() {
        // The first call assigns a random key, so a form's storage key is fixed the first time it
        // is asked for or persisted. Later calls, and copies restored from JSON, return that same
        // key.
        if (keyStringStorage == null)
            setKeyStringStorage(Utils.random());
        return keyStringStorage;
    }

    public void setKeyStringStorage(String keyStringStorage) {
        this.keyStringStorage = keyStringStorage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void persistObject(Activity activity) {

        // Every question in every group has its error flag reset first, so a saved form never
        // comes back showing validation errors. The loop expects the content and its question
        // groups to be set.
        for (int i = 0; i < this.getContent().getQuestionGroups().size(); i++)
        {
            for (int j = 0; j < this.getContent().getQuestionGroups().get(i).getQuestions().size(); j++)
            {
                this.getContent().getQuestionGroups().get(i).getQuestions().get(j).setWithError(false);
            }
        }
        // Writes the whole object under its own key, including dateSaved and the key itself, and
        // overwrites any earlier save of the same form.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedForms).setString(this.getKeyStringStorage(), new Gson().toJson(this));
    }

    @Override
    public void persistDetailedObject(Activity activity) {

    }

    @Override
    public Models returnObject(Activity activity) {
        return null;
    }

    @Override
    public Models returnDetailedObject(Activity activity) {
        return null;
    }

    @Override
    public ArrayList<Models> returnObjects(Activity activity) {
        Gson gson = new Gson();
        // Every entry in this store is read as form JSON; toString on each stored value gives the
        // text that Gson parses.
        Map<String, ?> forms  = SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedForms).getAll();
        Set<String> keys = forms.keySet();

        ArrayList<Models> data = new ArrayList<>();
        // The list follows the map's key-set order, not save order. An empty store gives an empty
        // list, not null.
        for (String  key: keys)
        {
            Form form = gson.fromJson(forms.get(key).toString(), Form.class);
            data.add(form);
        }

        return data;
    }

    @Override
    public ArrayList<Models> returnDetailedObjects(Activity activity) {
        return null;
    }

    @Override
    public void clearObject(Activity activity) {
        // Removes every saved form in this store, not only the current one.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedForms).clear();
    }

    @Override
    public void clearDetailedObject(Activity activity) {

    }

    @Override
    public void deleteObject(Activity activity, String keyString) {
        // keyString should be the value getKeyStringStorage returned for the form to remove; an
        // unknown key removes nothing.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedForms).deleteKey(keyString);
    }

    @Override
    public void deleteDetailedObject(Activity activity, String keyString) {

    }

    public Date getDateSaved() {
        return dateSaved;
    }

    public void setDateSaved(Date dateSaved) {
        this.dateSaved = dateSaved;
    }
}
