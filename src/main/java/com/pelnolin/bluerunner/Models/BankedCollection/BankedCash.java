/*
 * Mutable record of one cash banking, with an int for each denomination from one penny to fifty
 * pounds and the bag, receipt and pay-in book references. It also holds float amounts for what is
 * left in the safe, coin, note and cheque totals, and an overall total. Every member is a plain
 * getter or setter, so nothing is ever worked out from the denomination fields, and whoever fills
 * the object must keep them and the totals in agreement.
 */
package com.pelnolin.bluerunner.Models.BankedCollection;

public class BankedCash {
    /**
     * Denomination fields start at 0 and are not bounded, so a negative value is stored exactly as
     * given.
     */
    private int onePenny;
    private int twoPence;
    private int fivePence;
    private int tenPence;
    private int twentyPence;
    private int fiftyPence;
    private int onePound;
    private int twoPounds;
    private int fivePounds;
    private int tenPounds;
    private int twentyPounds;
    private int fiftyPounds;
    /**
     * The reference strings stay null until they are set.
     */
    private String bagNumber;
    private String receiptNumber;
    private String payInBookNumber;
    private float leftInSafe;
    /**
     * The amounts are stored, never computed. For example, setting totalCoins 5.0, totalNotes 20.0
     * and totalCheques 0.0 leaves total at 0 until setTotal(25.0) is called.
     */
    private float totalCoins;
    private float totalNotes;
    private float totalCheques;
    private float total;

    /**
     * The no-argument constructor leaves every count and amount at 0 and every reference null, so
     * an empty object can be built and then filled field by field.
     */
    public BankedCash() {

    }

    public int getOnePenny() {
        return onePenny;
    }

    public void setOnePenny(int onePenny) {
        this.onePenny = onePenny;
    }

    public int getTwoPence() {
        return twoPence;
    }

    public void setTwoPence(int twoPence) {
        this.twoPence = twoPence;
    }

    public int getFivePence() {
        return fivePence;
    }

    public void setFivePence(int fivePence) {
        this.fivePence = fivePence;
    }

    public int getTenPence() {
        return tenPence;
    }

    public void setTenPence(int tenPence) {
        this.tenPence = tenPence;
    }

    public int getTwentyPence() {
        return twentyPence;
    }

    public void setTwentyPence(int twentyPence) {
        this.twentyPence = twentyPence;
    }

    public int getFiftyPence() {
        return fiftyPence;
    }

    public void setFiftyPence(int fiftyPence) {
        this.fiftyPence = fiftyPence;
    }

    public int getOnePound() {
        return onePound;
    }

    public void setOnePound(int onePound) {
        this.onePound = onePound;
    }

    public int getTwoPounds() {
        return twoPounds;
    }

    public void setTwoPounds(int twoPounds) {
        this.twoPounds = twoPounds;
    }

    public int getFivePounds() {
        return fivePounds;
    }

    public void setFivePounds(int fivePounds) {
        this.fivePounds = fivePounds;
    }

    public int getTenPounds() {
        return tenPounds;
    }

    public void setTenPounds(int tenPounds) {
        this.tenPounds = tenPounds;
    }

    public int getTwentyPounds() {
        return twentyPounds;
    }

    public void setTwentyPounds(int twentyPounds) {
        this.twentyPounds = twentyPounds;
    }

    public int getFiftyPounds() {
        return fiftyPounds;
    }

    public void setFiftyPounds(int fiftyPounds) {
        this.fiftyPounds = fiftyPounds;
    }

    public String getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(String bagNumber) {
        this.bagNumber = bagNumber;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getPayInBookNumber() {
        return payInBookNumber;
    }

    public void setPayInBookNumber(String payInBookNumber) {
        this.payInBookNumber = payInBookNumber;
    }

    public float getLeftInSafe() {
        return leftInSafe;
    }

    public void setLeftInSafe(float leftInSafe) {
        this.leftInSafe = leftInSafe;
    }

    public float getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(float totalCoins) {
        this.totalCoins = totalCoins;
    }

    public float getTotalNotes() {
        return totalNotes;
    }

    public void setTotalNotes(float totalNotes) {
        this.totalNotes = totalNotes;
    }

    public float getTotalCheques() {
        return totalCheques;
    }

    public void setTotalCheques(float totalCheques) {
        this.totalCheques = totalCheques;
    }

    public float getTotal() {
        return total;
    }

    /**
     * Stores the value as given, and later changes to a count or subtotal do not update it.
     */
    public void setTotal(float total) {
        this.total = total;
    }
}
