/*
 * Holds one child's account record as a serializable bean: identity, school and year placement,
 * customer type, balances and limits, diet flags with notes, and lists of parents, images, daily
 * orders, premium periods, payments, integrations and access entries. Most members are plain
 * getters and setters over these fields. An optional attached Orders object drives the taken and
 * no-show state. The query methods check that order's status first and fall back to local flags,
 * and setting the taken flag also rewrites the order's status. Two helpers derive values: a lookup
 * of a daily order by service type and a text summary of the diet flags.
 */
package com.pelnolin.bluerunner.Models.Meals;

import com.pelnolin.bluerunner.Enums.StatusOrder;
import com.pelnolin.bluerunner.Models.DailyOrders.Orders;

import java.io.Serializable;
import java.util.ArrayList;

public class ChildDetails implements Serializable {

    /**
     * Each list starts empty, not null, so addDailyOrder and getDailyOrderByServiceType work on a
     * new object without setup. The getters return these same list objects, so a caller's add or
     * remove changes this record directly.
     */
    private ArrayList<ChildParent> parents = new ArrayList<>();
    private ArrayList<ChildImage> images = new ArrayList<>();
    private ArrayList<ChildDailyOrder> dailyOrders = new ArrayList<>();
    private ArrayList<ChildPupilPremiumPeriod> pupilPremiumPeriods = new ArrayList<>();
    private ArrayList<ChildPayment> payments = new ArrayList<>();
    private ArrayList<ChildSchoolIntegration> integrations = new ArrayList<>();
    private ArrayList<ChildAccess> access = new ArrayList<>();
    /**
     * Numeric ids are plain ints that stay 0 until set, so an unset id reads the same as an id of
     * 0.
     */
    private int id;
    private int yearId;
    private int classId;
    /**
     * Exposed as getCustomerTypeId and setCustomerTypeId, whose casing differs from the field's ID
     * suffix.
     */
    private int customerTypeID;
    private int schoolId;
    private int schoolAreaID;
    private int schoolContractID;
    private int schoolRegionID;

    /**
     * Read and written through getSimsId and setSimsId, despite the field's ID casing.
     */
    private String simsID;
    private String className;
    private String firstName;
    private String lastName;
    private String birthDate;
    private String genderCode;
    private String genderName;
    private String status;
    private String yearName;
    private String keyStage;
    private String schoolName;
    /**
     * Exposed as getSchoolSecondID and setSchoolSecondID, the reverse casing of the field.
     */
    private String schoolSecondId;
    private String schoolUnitCode;
    private String customerType;
    private String activeBalanceReminderLastSent;
    /**
     * Both notes strings are kept whatever their flags say; getChildDietaryNotes shows a note only
     * when its matching boolean is true.
     */
    private String specialDietNotes;
    private String dietaryPreferenceNotes;

    /**
     * These flags have get-prefixed getters such as getSpecialDiet rather than is-prefixed ones.
     */
    private boolean yearNochoice;
    private boolean specialDiet;
    private boolean dietaryPreference;

    /**
     * Balance figures are stored exactly as set; nothing here keeps balance, availableBalance and
     * reservedBalance consistent with each other or with the summaries below.
     */
    private double balance;
    private double availableBalance;
    private double reservedBalance;
    private double debtLimit;
    private double schoolDebtLimit;
    private double topUpThreshold;
    private double activeBalanceSummary;
    private double reservedBalanceSummary;

    /**
     * topUpAmount is an int while topUpThreshold is a double, so a fractional top-up amount cannot
     * be stored here.
     */
    private int topUpAmount;
    private int accountId;

    /**
     * Null means no pre-order; when set, its status is read before the local flags below and is
     * rewritten by setTakenOrder.
     */
    private Orders order;
    /**
     * Fallback flags, used when there is no order or its status does not settle the question.
     */
    private boolean takenOrder = false;
    private boolean noShow = false;

    public ArrayList<ChildParent> getParents() {
        return parents;
    }

    public void setParents(ArrayList<ChildParent> parents) {
        this.parents = parents;
    }

    public ArrayList<ChildImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<ChildImage> images) {
        this.images = images;
    }

    public ArrayList<ChildDailyOrder> getDailyOrders() {
        return dailyOrders;
    }

    /**
     * Stores the given list as is; with null, getDailyOrderByServiceType returns null, while
     * addDailyOrder throws NullPointerException.
     */
    public void setDailyOrders(ArrayList<ChildDailyOrder> dailyOrders) {
        this.dailyOrders = dailyOrders;
    }

    /**
     * Appends without checking for an existing entry of the same service type; with duplicates,
     * getDailyOrderByServiceType returns the one added first.
     */
    public void addDailyOrder(ChildDailyOrder dailyOrder) {
        this.dailyOrders.add(dailyOrder);
    }

    public ArrayList<ChildPupilPremiumPeriod> getPupilPremiumPeriods() {
        return pupilPremiumPeriods;
    }

    public void setPupilPremiumPeriods(ArrayList<ChildPupilPremiumPeriod> pupilPremiumPeriods) {
        this.pupilPremiumPeriods = pupilPremiumPeriods;
    }

    public ArrayList<ChildPayment> getPayments() {
        return payments;
    }

    public void setPayments(ArrayList<ChildPayment> payments) {
        this.payments = payments;
    }

    public ArrayList<ChildSchoolIntegration> getIntegrations() {
        return integrations;
    }

    public void setIntegrations(ArrayList<ChildSchoolIntegration> integrations) {
        this.integrations = integrations;
    }

    public ArrayList<ChildAccess> getAccess() {
        return access;
    }

    public void setAccess(ArrayList<ChildAccess> access) {
        this.access = access;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public double getReservedBalance() {
        return reservedBalance;
    }

    public void setReservedBalance(double reservedBalance) {
        this.reservedBalance = reservedBalance;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDebtLimit() {
        return debtLimit;
    }

    public void setDebtLimit(double debtLimit) {
        this.debtLimit = debtLimit;
    }

    public double getSchoolDebtLimit() {
        return schoolDebtLimit;
    }

    public void setSchoolDebtLimit(double schoolDebtLimit) {
        this.schoolDebtLimit = schoolDebtLimit;
    }

    public double getTopUpThreshold() {
        return topUpThreshold;
    }

    public void setTopUpThreshold(double topUpThreshold) {
        this.topUpThreshold = topUpThreshold;
    }

    public int getTopUpAmount() {
        return topUpAmount;
    }

    public void setTopUpAmount(int topUpAmount) {
        this.topUpAmount = topUpAmount;
    }

    public int getCustomerTypeId() {
        return customerTypeID;
    }

    public void setCustomerTypeId(int customerTypeId) {
        this.customerTypeID = customerTypeId;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public double getActiveBalanceSummary() {
        return activeBalanceSummary;
    }

    public void setActiveBalanceSummary(double activeBalanceSummary) {
        this.activeBalanceSummary = activeBalanceSummary;
    }

    public double getReservedBalanceSummary() {
        return reservedBalanceSummary;
    }

    public void setReservedBalanceSummary(double reservedBalanceSummary) {
        this.reservedBalanceSummary = reservedBalanceSummary;
    }

    public String getActiveBalanceReminderLastSent() {
        return activeBalanceReminderLastSent;
    }

    public void setActiveBalanceReminderLastSent(String activeBalanceReminderLastSent) {
        this.activeBalanceReminderLastSent = activeBalanceReminderLastSent;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public boolean getSpecialDiet() {
        return specialDiet;
    }

    public void setSpecialDiet(boolean specialDiet) {
        this.specialDiet = specialDiet;
    }

    public String getSpecialDietNotes() {
        return specialDietNotes;
    }

    public void setSpecialDietNotes(String specialDietNotes) {
        this.specialDietNotes = specialDietNotes;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getSimsId() {
        return simsID;
    }

    public void setSimsId(String simsID) {
        this.simsID = simsID;
    }

    public boolean getDietaryPreference() {
        return dietaryPreference;
    }

    public void setDietaryPreference(boolean dietaryPreference) {
        this.dietaryPreference = dietaryPreference;
    }

    public String getDietaryPreferenceNotes() {
        return dietaryPreferenceNotes;
    }

    public void setDietaryPreferenceNotes(String dietaryPreferenceNotes) {
        this.dietaryPreferenceNotes = dietaryPreferenceNotes;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getYearId() {
        return yearId;
    }

    public void setYearId(int yearId) {
        this.yearId = yearId;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getKeyStage() {
        return keyStage;
    }

    public void setKeyStage(String keyStage) {
        this.keyStage = keyStage;
    }

    public boolean getYearNochoice() {
        return yearNochoice;
    }

    public void setYearNochoice(boolean yearNochoice) {
        this.yearNochoice = yearNochoice;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolSecondID() {
        return schoolSecondId;
    }

    public void setSchoolSecondID(String schoolSecondID) {
        this.schoolSecondId = schoolSecondID;
    }

    public String getSchoolUnitCode() {
        return schoolUnitCode;
    }

    public void setSchoolUnitCode(String schoolUnitCode) {
        this.schoolUnitCode = schoolUnitCode;
    }

    public int getSchoolAreaID() {
        return schoolAreaID;
    }

    public void setSchoolAreaID(int schoolAreaID) {
        this.schoolAreaID = schoolAreaID;
    }

    public int getSchoolContractID() {
        return schoolContractID;
    }

    public void setSchoolContractID(int schoolContractID) {
        this.schoolContractID = schoolContractID;
    }

    public int getSchoolRegionID() {
        return schoolRegionID;
    }

    public void setSchoolRegionID(int schoolRegionID) {
        this.schoolRegionID = schoolRegionID;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    /**
     * Checks only that an order is attached; its status is not looked at.
     */
    public boolean ifHadPreOrder() {
        return order != null;
    }

    /**
     * The order's status decides only when it is taken: an attached order with status taken
     * returns true even if takenOrder is false, while any other status, or no order, falls back to
     * the flag.
     */
    public boolean isTakenOrder() {
        if(ifHadPreOrder() && order.getStatus() == StatusOrder.taken) return true;
        return takenOrder;
    }

    /**
     * Keeps the flag and the attached order in step: true sets the order to taken, false sets it
     * to voided. So calling this with false on a charged order makes isNoShow stop reporting it
     * from the order and fall back to the noShow flag.
     */
    public void setTakenOrder(boolean takenOrder) {
        this.takenOrder = takenOrder;
        // Without an order only the flag changes, and an order attached later keeps whatever
        // status it arrives with.
        if(order != null) {
            if(takenOrder) order.setStatus(StatusOrder.taken);
            else order.setStatus(StatusOrder.voided);
        }
    }

    /**
     * Same pattern as isTakenOrder, with charged as the deciding status. The two checks are
     * independent, so a taken order plus a true noShow flag reports both.
     */
    public boolean isNoShow() {
        if(ifHadPreOrder() && order.getStatus() == StatusOrder.charged) return true;
        return noShow;
    }

    /**
     * Unlike setTakenOrder, this never touches the order's status, so with a charged order
     * isNoShow stays true whatever is passed here.
     */
    public void setNoShow(boolean noShow) {
        this.noShow = noShow;
    }

    /**
     * Linear scan in list order that returns the first entry whose service type id matches. It
     * returns null for a null list, an empty list or no match, so callers must check for null.
     */
    public ChildDailyOrder getDailyOrderByServiceType(int serviceTypeId) {
        ArrayList<ChildDailyOrder> dailyOrderList = getDailyOrders();
        if (dailyOrderList == null) return null;
        for (ChildDailyOrder dailyOrder : dailyOrderList) {
            if(dailyOrder.getServiceTypeId() == serviceTypeId) return dailyOrder;
        }
        return null;
    }

    /**
     * Builds a display string from the two diet flags. Both true gives the special diet line, a
     * newline, then the preference line; only one gives just its line; neither gives an empty
     * string.
     */
    public String getChildDietaryNotes(){
        String specialDietInformationText = "";

        if(specialDiet){
            // Notes are concatenated as they are, so a null note with its flag set appears as the
            // text null, as in Special Diet: null.
            specialDietInformationText = "Special Diet: " + specialDietNotes;
            if(dietaryPreference) specialDietInformationText += "\n" + "Dietary Preference: " + dietaryPreferenceNotes;
        } else if(dietaryPreference) specialDietInformationText = "Dietary Preference: " + dietaryPreferenceNotes;

        return specialDietInformationText;
    }
}
