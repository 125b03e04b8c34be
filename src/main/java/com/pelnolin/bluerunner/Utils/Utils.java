/*
 * Static date, number and drawing helpers. Server date texts are cut to their yyyy-MM-dd part,
 * parsed, and reformatted through an English-locale SimpleDateFormat. getCurrentWeek matches the
 * English day names that formatter gives to build a Monday-to-Sunday list, which existsDateIn then
 * searches by calendar day. compareTwoDates and isValid drop the time of day before comparing, so
 * only the local day counts. The remaining helpers round floats through BigDecimal, check typed
 * quantities against a digit-limited pattern, build random strings and draw an SVG into a bitmap.
 */
package com.pelnolin.bluerunner.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.caverock.androidsvg.SVG;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Parses with the given format; on failure it prints the stack trace and returns null instead
     * of throwing, so callers get null for text the format rejects.
     */
    public static Date getFormatDate(String date, DateFormat dateFormat) {
        try {
            return dateFormat.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFormatDate(Date date, String pattern) {
        // Locale.ENGLISH fixes day and month names, so "EEEE" yields English names such as
        // "Monday" whatever the device language; getCurrentWeek switches on exactly those names.
        SimpleDateFormat spf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return spf.format(date);
    }

    /**
     * Formats a server date text. Only its date part ("yyyy-MM-dd" before any "T") is read, so a
     * time or UTC suffix cannot move the day.
     */
    public static String getFormatDate(String date, String pattern) {
        return getFormatDate(getFormatDate(date.split("T")[0], new SimpleDateFormat("yyyy-MM-dd")), pattern);
    }

    /**
     * Returns -1, 0 or 1 by calendar day only: 23:59 and 00:01 of the same day compare as 0.
     */
    public static int compareTwoDates(Date d1, Date d2) {
        Date zeroTimeD1 = getZeroTimeDate(d1);
        Date zeroTimeD2 = getZeroTimeDate(d2);
        if (zeroTimeD1.before(zeroTimeD2)) {
            return -1;
        } else if (zeroTimeD1.after(zeroTimeD2)) {
            return 1;
        }
        return 0;
    }

    /**
     * Works in the default time zone, so the day boundary is local midnight.
     */
    private static Date getZeroTimeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * today comes from the clock at call time, so the accepted range moves forward as days pass.
     */
    public static boolean isValid(Date selectDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        Date today = calendar.getTime();

        // 저번주 월요일 0시를 계산
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // Setting DAY_OF_WEEK to Monday stays inside the current calendar week, whose first day
        // comes from the default locale; subtracting one week then lands on the previous week's
        // Monday, still at midnight.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        Date monday = calendar.getTime();

        // 현재 날짜가 아닌 사용자가 선택한 날짜
        Calendar calendarSelect = Calendar.getInstance();
        calendarSelect.setTime(selectDate);
        calendarSelect.set(Calendar.HOUR_OF_DAY, 0);
        calendarSelect.clear(Calendar.MINUTE);
        calendarSelect.clear(Calendar.SECOND);
        calendarSelect.clear(Calendar.MILLISECOND);
        Date selectedDay = calendarSelect.getTime();

        // 저번주 월요일 <= 선택한 날짜 <= 오늘일 경우에만 true
        return selectedDay.compareTo(monday) >= 0 && selectedDay.compareTo(today) <= 0;
    }

    public static boolean validateQuantityDecimal(String text, int integerDigits, int decimalDigits) {
        // Accepts up to integerDigits digits, optionally followed by a point and up to
        // decimalDigits digits, and matches() needs the whole text to fit. With 3 and 2, "123.45"
        // and "12." pass while "1234" and "12.345" fail; empty text also passes.
        Pattern pattern1 = Pattern.compile("[0-9]{0," + integerDigits + "}+((\\.[0-9]{0,"
                + decimalDigits + "})?)||(\\.)?");
        // Differs from the first pattern only in its last alternative, which takes a lone comma
        // instead of a lone point; the text passes if either pattern matches.
        Pattern pattern2 = Pattern.compile("[0-9]{0," + integerDigits + "}+((\\.[0-9]{0,"
                + decimalDigits + "})?)||(,)?");

        Matcher matcher1 = pattern1.matcher(text);
        Matcher matcher2 = pattern2.matcher(text);

        return matcher1.matches() || matcher2.matches();
    }

    /**
     * Float.toString gives the shortest decimal form, so 2.345f becomes "2.345" rather than its
     * longer binary expansion. At scale 2 with a half-up mode that gives "2.35". The roundingMode
     * argument is a BigDecimal rounding-mode constant. NaN or infinity makes BigDecimal throw
     * NumberFormatException.
     */
    public static String round (float num, int scale, int roundingMode){
        return new BigDecimal(Float.toString(num)).setScale(scale, roundingMode).toString();
    }

    public static String random(){
        final Random random = new Random();
        StringBuilder sb = new StringBuilder();

        // Length runs from 0 to 99, so the result can be empty.
        int length = random.nextInt(100);
        for (int i = 0; i < length; i++) {
            // Each char is space plus 0 to 95, giving codes 32 through 127.
            sb.append((char) (' ' + random.nextInt(96)));
        }
        return sb.toString();
    }

    public static Bitmap generateImage(SVG svg, int width, int height, float scaleX, float scaleY){
        // A new ARGB_8888 bitmap starts fully transparent, so areas the SVG leaves undrawn stay
        // see-through.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // Scaling about the origin maps SVG units onto bitmap pixels; anything drawn beyond width
        // or height is clipped.
        canvas.scale(scaleX, scaleY, 0, 0);
        svg.renderToCanvas(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Returns the seven days Monday through Sunday of date's week, in order. date itself fills its
     * own slot, and every other entry keeps its time of day. The English day name decides how far
     * to step back to Monday. Adding to DAY_OF_WEEK moves whole days and carries across month and
     * year ends. If no case matches, the list comes back empty.
     */
    public static ArrayList<Date> getCurrentWeek(Date date) {
        ArrayList<Date> arrayList = new ArrayList<>();

        String targetDay = getFormatDate(date, "EEEE");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        switch (targetDay) {
            case "Monday":
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date saturday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                Date sunday = calendar.getTime();

                arrayList.add(date);
                arrayList.add(tuesday);
                arrayList.add(wednesday);
                arrayList.add(thursday);
                arrayList.add(friday);
                arrayList.add(saturday);
                arrayList.add(sunday);
                break;
            case "Tuesday":
                calendar.add(Calendar.DAY_OF_WEEK, -1);
                Date monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                saturday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                sunday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(date);
                arrayList.add(wednesday);
                arrayList.add(thursday);
                arrayList.add(friday);
                arrayList.add(saturday);
                arrayList.add(sunday);
                break;
            case "Wednesday":
                // For a Wednesday: -2 reaches Monday, +1 Tuesday, then +2 jumps over the Wednesday
                // already held as date to reach Thursday.
                calendar.add(Calendar.DAY_OF_WEEK, -2);
                monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                saturday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                sunday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(tuesday);
                arrayList.add(date);
                arrayList.add(thursday);
                arrayList.add(friday);
                arrayList.add(saturday);
                arrayList.add(sunday);
                break;
            case "Thursday":
                calendar.add(Calendar.DAY_OF_WEEK, -3);
                monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                saturday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                sunday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(tuesday);
                arrayList.add(wednesday);
                arrayList.add(date);
                arrayList.add(friday);
                arrayList.add(saturday);
                arrayList.add(sunday);
                break;
            case "Friday":
                calendar.add(Calendar.DAY_OF_WEEK, -4);
                monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                saturday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                sunday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(tuesday);
                arrayList.add(wednesday);
                arrayList.add(thursday);
                arrayList.add(date);
                arrayList.add(saturday);
                arrayList.add(sunday);
                break;
            case "Saturday":
                calendar.add(Calendar.DAY_OF_WEEK, -5);
                monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 2);
                sunday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(tuesday);
                arrayList.add(wednesday);
                arrayList.add(thursday);
                arrayList.add(friday);
                arrayList.add(date);
                arrayList.add(sunday);
                break;
            case "Sunday":
                // Sunday closes the week, so this case only steps back six days and never forward.
                calendar.add(Calendar.DAY_OF_WEEK, -6);
                monday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                tuesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                wednesday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                thursday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                friday = calendar.getTime();
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                saturday = calendar.getTime();

                arrayList.add(monday);
                arrayList.add(tuesday);
                arrayList.add(wednesday);
                arrayList.add(thursday);
                arrayList.add(friday);
                arrayList.add(saturday);
                arrayList.add(date);
                break;
        }
        return arrayList;
    }

    public static boolean existsDateIn(ArrayList<Date> arrayList, Date selectDate) {
        // Compares formatted day strings, so entries match by calendar day whatever their time; an
        // empty list gives false.
        String date = Utils.getFormatDate(selectDate, "yyyy-MM-dd");
        for (Date d : arrayList) {
            if (date.equals(Utils.getFormatDate(d, "yyyy-MM-dd"))) {
                return true;
            }
        }
        return false;
    }
}
