/*
 * Collects the values of a data collection grouped by day, plus a comment, and fills those day
 * entries from earlier submissions. loadFieldsSubmited walks each submission and finds the
 * ValuesByDay entry with the same day text. It then writes each submitted value into the
 * ValueCommentFile whose field id matches. valuesByDay must already hold the days and field slots,
 * since only existing entries are updated and none are added.
 */
package com.pelnolin.bluerunner.Models.DataCollections;

import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;

public class TemplateSubmit extends Models {

    private int dataCollectionId;
    private String comment;
    private ArrayList<ValuesByDay> valuesByDay = new ArrayList<>();

    /**
     * The only constructor requires the collection id, and valuesByDay starts empty.
     */
    public TemplateSubmit(int dataCollectionId) {
        this.dataCollectionId = dataCollectionId;
    }

    public int getDataCollectionId() {
        return dataCollectionId;
    }

    public void setDataCollectionId(int dataCollectionId) {
        this.dataCollectionId = dataCollectionId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<ValuesByDay> getValuesByDay() {
        return valuesByDay;
    }

    public void setValuesByDay(ArrayList<ValuesByDay> valuesByDay) {
        this.valuesByDay = valuesByDay;
    }

    /**
     * Each value is written as String.valueOf of what getValue returns, so a float 3 becomes
     * "3.0". Every matching day entry and field slot gets the value, and a later submission for
     * the same day and field overwrites an earlier one.
     */
    public void loadFieldsSubmited(ArrayList<FieldsSubmited> dataFromSubmited) {
        try {
            for (int currentSubmited = 0; currentSubmited < dataFromSubmited.size(); currentSubmited++) {
                String currentDay = dataFromSubmited.get(currentSubmited).getDayWithoutHour();
                for (int i = 0; i < valuesByDay.size(); i++) {
                    if (currentDay.equals(valuesByDay.get(i).getDay())) {
                        // copy each submitted field value into the matching entry of this day
                        for (int currentFieldValue = 0; currentFieldValue < dataFromSubmited.get(currentSubmited).getFieldValues().size(); currentFieldValue++) {
                            int currentFieldId = dataFromSubmited.get(currentSubmited).getFieldValues().get(currentFieldValue).getFieldTemplateId();
                            String currentValue = String.valueOf(dataFromSubmited.get(currentSubmited).getFieldValues().get(currentFieldValue).getValue());
                            ValuesByDay currentDayVO = valuesByDay.get(i);
                            for (ValueCommentFile currentFieldVO : currentDayVO.getValueAndCommentsByFieldId()) {
                                if (currentFieldId == currentFieldVO.getFieldId()) {
                                    int index = currentDayVO.getValueAndCommentsByFieldId().indexOf(currentFieldVO);
                                    valuesByDay.get(i).getValueAndCommentsByFieldId().get(index).setValue(currentValue);
                                }

                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            // Any exception, such as a null list or null day text, is printed and swallowed.
            // Updates made before it stay in place and the remaining ones are skipped.
            ex.printStackTrace();
        }
    }
}
