/*
 * Callback for data-collection loading and submission: one method delivers the field template,
 * another the submitted field values together with the SearchBy mode, and a third reports submit
 * success.
 */
package com.pelnolin.bluerunner.Listeners.DataCollection;

import com.pelnolin.bluerunner.Enums.SearchBy;
import com.pelnolin.bluerunner.Listeners.HandlerErrorListener;
import com.pelnolin.bluerunner.Models.DataCollections.CollectionFieldTemplate;
import com.pelnolin.bluerunner.Models.DataCollections.FieldsSubmited;

import java.util.ArrayList;

public interface DataCollectionDaoListener extends HandlerErrorListener{
    void getTemplateCollection(ArrayList<CollectionFieldTemplate> fields);
    /**
     * searchBy travels with the results, so the receiver can tell which kind of lookup produced
     * these fields.
     */
    void getFieldsSubmitted(ArrayList<FieldsSubmited> fields, SearchBy searchBy);
    void submitSuccess();
}
