/*
 * Holds one day's meal data (child lists, service type, the meal submission and the selected
 * child) and saves itself as JSON in one of two shared-preference stores. persistObject,
 * returnObject and clearObject use the plain store; the methods with "Detailed" in their name use
 * the detailed store. Both sets key the entry by dateDay formatted as MM-dd-yyyy, so dateDay must
 * be set before any of them is called. returnObjects and returnDetailedObjects read every entry in
 * their store, and deleteObject and deleteDetailedObject remove an entry by a key the caller
 * supplies.
 */
package com.pelnolin.bluerunner.Models.Meals;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.pelnolin.bluerunner.Models.Models;
import com.pelnolin.bluerunner.Models.Storage;
import com.pelnolin.bluerunner.Utils.SharedPreferencesManager;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class ChildrenObject extends Models implements Storage {
    private ArrayList<Children> listOfChildren=new ArrayList<>();
    private ArrayList<ChildDetails> detailedListOfChildren=new ArrayList<>();
    private ServiceTypes ServiceTypeId;
    private MealSubmit mealSubmit;
    private ChildDetails currentChildDetails;
    // Row views are only held while a menu request is pending; transient keeps them out of the
    // saved JSON, which Gson cannot write for views.
    private transient View view;
    private transient LottieAnimationView animation;
    private int posListFilter;
    /**
     * Only the day part of this date forms the storage key. Two objects whose dates fall on the
     * same calendar day at different times get the same key, so saving one overwrites the other.
     */
    private Date dateDay;

    public Date getDateDay() {
        return dateDay;
    }

    public void setDateDay(Date dateDay) {
        this.dateDay = dateDay;
    }

    public LottieAnimationView getAnimation() {
        return animation;
    }

    public void setAnimation(LottieAnimationView animation) {
        this.animation = animation;
    }

    public int getPosListFilter() {
        return posListFilter;
    }

    public void setPosListFilter(int posListFilter) {
        this.posListFilter = posListFilter;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ArrayList<Children> getListOfChildren() {
        return listOfChildren;
    }

    public void setListOfChildren(ArrayList<Children> listOfChildren) {
        this.listOfChildren = listOfChildren;
    }

    public ArrayList<ChildDetails> getDetailedListOfChildren() {
        return detailedListOfChildren;
    }

    public void setDetailedListOfChildren(ArrayList<ChildDetails> detailedListOfChildren) {
        this.detailedListOfChildren = detailedListOfChildren;
    }

    public ServiceTypes getServiceType() {
        return ServiceTypeId;
    }

    public void setServiceType(ServiceTypes serviceType) {
        ServiceTypeId = serviceType;
    }

    public MealSubmit getMealSubmit() {
        return mealSubmit;
    }

    public void setMealSubmit(MealSubmit mealSubmit) {
        this.mealSubmit = mealSubmit;
    }

    public ChildDetails getCurrentChildDetails() {
        return currentChildDetails;
    }

    public void setCurrentChildDetails(ChildDetails currentChildDetails) {
        this.currentChildDetails = currentChildDetails;
    }

    @Override
    public void persistObject(Activity activity) {
        // Gson writes the whole object, nested lists included, and skips the transient view
        // fields. setString replaces any earlier entry for the same day.
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        Gson gson = new Gson();
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedMeal).setString(nameOfKey,gson.toJson(this));
    }

    @Override
    public void persistDetailedObject(Activity activity) {
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        Gson gson = new Gson();
        // Saves to the detailed store. An object saved here is read back only by
        // returnDetailedObject or returnDetailedObjects, not by returnObject.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keyDetailedSharedMeal).setString(nameOfKey,gson.toJson(this));
    }

    @Override
    public Models returnDetailedObject(Activity activity) {
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        Gson gson = new Gson();
        // Returns a new instance decoded from the stored JSON, not this one. Its transient view
        // and animation fields are therefore null.
        return gson.fromJson(SharedPreferencesManager.instance(activity, SharedPreferencesManager.keyDetailedSharedMeal).getString(nameOfKey),ChildrenObject.class);
    }

    @Override
    public ArrayList<Models> returnDetailedObjects(Activity activity) {
        Gson gson = new Gson();
        // getAll returns every entry in the store, and the loop decodes each value's toString as a
        // ChildrenObject, so the store must hold only this kind of JSON. The list follows the
        // map's key order and is not sorted by date.
        Map<String, ?> keys = SharedPreferencesManager.instance(activity, SharedPreferencesManager.keyDetailedSharedMeal).getAll();
        Set<String> setOfKeys = keys.keySet();
        ArrayList<Models> arrayList=new ArrayList<>();
        for (String item : setOfKeys) {
            arrayList.add(gson.fromJson(keys.get(item).toString(),ChildrenObject.class));
        }
        return arrayList;
    }

    @Override
    public void clearDetailedObject(Activity activity) {
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        // Removes only this day's detailed entry. The plain store keeps its copy.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keyDetailedSharedMeal).deleteKey(nameOfKey);
    }

    @Override
    public void deleteDetailedObject(Activity activity,String key){
        // The key must be the MM-dd-yyyy string that the persist methods build from dateDay, or
        // nothing matches.
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keyDetailedSharedMeal).deleteKey(key);
    }

    @Override
    public ChildrenObject returnObject(Activity activity) {
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        Gson gson = new Gson();
        return gson.fromJson(SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedMeal).getString(nameOfKey),ChildrenObject.class);
    }

    @Override
    public ArrayList<Models> returnObjects(Activity activity) {
        Gson gson = new Gson();
        Map<String, ?> keys = SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedMeal).getAll();
        Set<String> setOfKeys = keys.keySet();
        ArrayList<Models> arrayList=new ArrayList<>();
        for (String item : setOfKeys) {
            arrayList.add(gson.fromJson(keys.get(item).toString(),ChildrenObject.class));
        }
        return arrayList;
    }

    @Override
    public void clearObject(Activity activity) {
        String nameOfKey= Utils.getFormatDate(dateDay,"MM-dd-yyyy");
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedMeal).deleteKey(nameOfKey);
    }
    @Override
    public void deleteObject(Activity activity,String key){
        SharedPreferencesManager.instance(activity, SharedPreferencesManager.keySharedMeal).deleteKey(key);
    }
}
