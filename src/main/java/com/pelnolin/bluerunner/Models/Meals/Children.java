/*
 * Holds a child record built on Models, with nested class and customer type objects, an optional
 * pre-order, names, diet flags and notes, float balance and cash figures, and several boolean
 * state flags. Taken and no-show state follows the same rules as ChildDetails: reads check the
 * attached order's status first, and setting the taken flag rewrites that status to taken or
 * voided. The lastUpdate text is split at its T separator and parsed. The result is turned into a
 * day string and a time string, and each falls back to an empty string when the text is missing or
 * does not fit.
 */
package com.pelnolin.bluerunner.Models.Meals;

import com.pelnolin.bluerunner.Enums.StatusOrder;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;
import com.pelnolin.bluerunner.Models.Models;
import com.pelnolin.bluerunner.Utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Children extends Models {

    /**
     * Gson maps the JSON key class, which cannot be a Java field name, onto this field.
     */
    @SerializedName("class") private Classes classes;
    private CustomerType customerType;

    /**
     * Null means no pre-order; when present, its status is read before takenOrder and noShow.
     */
    private Orders order;

    private int id;

    private String status;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String lastUpdate;
    private String specialDietNotes;
    private String dietaryPreferenceNotes;

    /**
     * Money values are float here, whereas ChildDetails keeps its balances as double.
     */
    private float cashAmount;
    private float cashCheque;
    private float activeBalanceSummary;
    private float balance;
    private float reservedBalanceSummary;
    /**
     * The field itself carries the get prefix, so its accessors are getGetTotalBalanceSummary and
     * setGetTotalBalanceSummary. It is stored as set, not summed from the other balances.
     */
    private float getTotalBalanceSummary;

    private long numberCheque;

    private boolean active;
    private boolean wasEdited;
    private boolean executeAnim = false;
    private boolean cashSuccess = false;
    private boolean specialDiet;
    private boolean dietaryPreference;

    private boolean takenOrder = false;
    private boolean noShow = false;

    public Classes getClasses() {
        return classes;
    }

    public void setClasses(Classes classes) {
        this.classes = classes;
    }

    public CustomerType getCustomerType() {
        return customerType;
    }

    public void setCustomerType(CustomerType customerType) {
        this.customerType = customerType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public boolean ifHadPreOrder() {
        return order != null;
    }

    /**
     * Returns true for an attached order with status taken, otherwise the takenOrder flag.
     */
    public boolean isTakenOrder() {
        if(ifHadPreOrder() && order.getStatus() == StatusOrder.taken) return true;
        return takenOrder;
    }

    /**
     * Writes the flag through to the attached order, true as taken and false as voided. A charged
     * order passed false therefore stops counting as a no-show by status.
     */
    public void setTakenOrder(boolean takenOrder) {
        this.takenOrder = takenOrder;
        if(order != null) {
            if(takenOrder) order.setStatus(StatusOrder.taken);
            else order.setStatus(StatusOrder.voided);
        }
    }

    /**
     * A charged order status forces true; setNoShow never changes the order, so it cannot clear
     * that.
     */
    public boolean isNoShow() {
        if(ifHadPreOrder() && order.getStatus() == StatusOrder.charged) return true;
        return noShow;
    }

    public void setNoShow(boolean noShow) {
        this.noShow = noShow;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getWasEdited() {
        return wasEdited;
    }

    public void setWasEdited(boolean wasEdited) {
        this.wasEdited = wasEdited;
    }

    public float getActiveBalanceSummary() {
        return activeBalanceSummary;
    }

    public void setActiveBalanceSummary(float activeBalanceSummary) {
        this.activeBalanceSummary = activeBalanceSummary;
    }

    public boolean isSpecialDiet() {
        return specialDiet;
    }

    public void setSpecialDiet(boolean specialDiet) {
        this.specialDiet = specialDiet;
    }

    /**
     * Read accessor for the preference flag, named with has rather than is or get.
     */
    public boolean hasDietaryPreference() {
        return dietaryPreference;
    }

    public void setDietaryPreference(boolean dietaryPreference) {
        this.dietaryPreference = dietaryPreference;
    }

    public String getSpecialDietNotes() {
        return specialDietNotes;
    }

    public void setSpecialDietNotes(String specialDietNotes) {
        this.specialDietNotes = specialDietNotes;
    }

    public String getDietaryPreferenceNotes() {
        return dietaryPreferenceNotes;
    }

    /**
     * Both flags give two lines joined by a newline, one flag gives its line, and none gives an
     * empty string. A null note with its flag set shows as the text null.
     */
    public String getChildDietaryNotes(){
        String specialDietInformationText = "";

        if(specialDiet){
            specialDietInformationText = "Special Diet: " + specialDietNotes;
            if(dietaryPreference) specialDietInformationText += "\n" + "Dietary Preference: " + dietaryPreferenceNotes;
        } else if(dietaryPreference) specialDietInformationText = "Dietary Preference: " + dietaryPreferenceNotes;

        return specialDietInformationText;
    }

    public void setDietaryPreferenceNotes(String dietaryPreferenceNotes) {
        this.dietaryPreferenceNotes = dietaryPreferenceNotes;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isExecuteAnim() {
        return executeAnim;
    }

    public void setExecuteAnim(boolean executeAnim) {
        this.executeAnim = executeAnim;
    }

    public boolean isCashSuccess() {
        return cashSuccess;
    }

    public void setCashSuccess(boolean cashSuccess) {
        this.cashSuccess = cashSuccess;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Returns lastUpdate's day as dd/MM/yyyy, or an empty string when lastUpdate is null, has no T
     * separator, or does not match the parse pattern.
     */
    public String getDateLastUpdate() {
        if (lastUpdate != null) {
            // The hour is read with hh, but only the day, month and year reach the output, so that
            // reading does not change the result.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.ENGLISH);
            try {
                // Only the first two pieces are used; with no T, split[1] throws
                // ArrayIndexOutOfBoundsException, which the catch below turns into an empty
                // string.
                String[] split = lastUpdate.split("T");
                String date = split[0] + " " + split[1];
                // The text must carry seconds and milliseconds after a dot. parse(String) stops
                // once the pattern is matched, so trailing text such as a zone suffix is ignored.
                Date dateC = simpleDateFormat.parse(date);

                return Utils.getFormatDate(dateC, "dd/MM/yyyy");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same failure rules as getDateLastUpdate, but the hour is read as 0-23 (HH), so 12:30 stays
     * 12:30. Only the output pattern differs otherwise.
     */
    public String getHourLastUpdate() {
        if (lastUpdate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            try {
                String[] split = lastUpdate.split("T");
                String date = split[0] + " " + split[1];
                Date dateC = simpleDateFormat.parse(date);

                // The 24-hour reading above feeds a 12-hour output pattern with an AM or PM
                // marker.
                return Utils.getFormatDate(dateC, "hh:mm a");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public float getCashAmount() {
        return cashAmount;
    }

    public void setCashAmount(float cashAmount) {
        this.cashAmount = cashAmount;
    }

    public float getCashCheque() {
        return cashCheque;
    }

    public void setCashCheque(float cashCheque) {
        this.cashCheque = cashCheque;
    }

    public long getNumberCheque() {
        return numberCheque;
    }

    public void setNumberCheque(long numberCheque) {
        this.numberCheque = numberCheque;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getReservedBalanceSummary() {
        return reservedBalanceSummary;
    }

    public void setReservedBalanceSummary(float reservedBalanceSummary) {
        this.reservedBalanceSummary = reservedBalanceSummary;
    }

    public float getGetTotalBalanceSummary() {
        return getTotalBalanceSummary;
    }

    public void setGetTotalBalanceSummary(float getTotalBalanceSummary) {
        this.getTotalBalanceSummary = getTotalBalanceSummary;
    }
}
