/*
 * Holds one day's production summary for a school (meal courses, their products and
 * per-customer-type totals) and flattens it into display rows. adaptedData walks each meal course
 * in order. For each course it emits a HEADER row, one ROW per product and a FOOTER with that
 * course's totals. After the last course it adds one closing FOOTER if report-level totals exist.
 * Category cells are placed by sorting lists by customer type name and looking names up with
 * getIndexByProperty, so adaptedData also sorts the columns list and several totals lists in
 * place.
 */
package com.pelnolin.bluerunner.Models.Reports;

import com.pelnolin.bluerunner.Enums.TypeRowReport;
import com.pelnolin.bluerunner.Models.Models;

import java.util.ArrayList;
import java.util.Collections;

public class ProductionSummary extends Models {
    private String day;
    private String schoolName;
    private int totalRequested;
    private int totalServed;
    /**
     * Customer type names used as extra header columns; adaptedData sorts this list in place, so
     * its order changes after the first call.
     */
    private ArrayList<String> columns=new ArrayList<>();
    private ArrayList<MealCourseSummaryItems> mealCourseSummaryItems = new ArrayList<>();
    /**
     * Report-wide totals per customer type; they decide which category cells each product row
     * gets, and they feed the final Total Report footer.
     */
    private ArrayList<MealCourseTotals> mealCourseTotals = new ArrayList<>();

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<MealCourseSummaryItems> getMealCourseSummaryItems() {
        return mealCourseSummaryItems;
    }

    public void setMealCourseSummaryItems(ArrayList<MealCourseSummaryItems> mealCourseSummaryItems) {
        this.mealCourseSummaryItems = mealCourseSummaryItems;
    }

    public ArrayList<MealCourseTotals> getMealCourseTotals() {
        return mealCourseTotals;
    }

    public void setMealCourseTotals(ArrayList<MealCourseTotals> mealCourseTotals) {
        this.mealCourseTotals = mealCourseTotals;
    }

    public int getTotalRequested() {
        return totalRequested;
    }

    public void setTotalRequested(int totalRequested) {
        this.totalRequested = totalRequested;
    }

    public int getTotalServed() {
        return totalServed;
    }

    public void setTotalServed(int totalServed) {
        this.totalServed = totalServed;
    }

    public ArrayList<String> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<String> columns) {
        this.columns = columns;
    }

    /**
     * Returns the text before the first "T": a value "aTb" gives "a", and a value with no "T"
     * comes back whole. A null day gives an empty string instead of throwing.
     */
    public String getDayWithoutHour() {
        if(day!=null){
            return this.day.split("T")[0];
        }else{
            return "";
        }

    }

    /**
     * Builds rows meal course by meal course; with no meal courses and no report totals the result
     * is empty. Example: columns B and A, report totals for A and B, and a product requested 10,
     * served 8, with only an A entry of 4 give header [course, Requested, Served, A, B] and row
     * [product, 10, 8, 4, 0].
     */
    public ArrayList<ProductionSummaryadapted> adaptedData(){
        ArrayList<ProductionSummaryadapted> productionSummaryadaptedArrayList=new ArrayList<>();
        int mealC=0;
        while (mealC<getMealCourseSummaryItems().size()){
            int column=0;

            ArrayList<String> mealHeaders=new ArrayList<>();
            mealHeaders.add(getMealCourseSummaryItems().get(mealC).getMealCourseName());
            mealHeaders.add("Requested");
            mealHeaders.add("Served");

            ArrayList<String> columns=getColumns();
            // Sorting the field's own list puts header names in alphabetical order, matching the
            // category cells below, which are also sorted by customer type name.
            Collections.sort(columns);
            for (column=0;column<columns.size();column++){
                mealHeaders.add(columns.get(column));
            }

            productionSummaryadaptedArrayList.add(new ProductionSummaryadapted(TypeRowReport.HEADER,mealHeaders));
            int pro=0;
            while (pro<getMealCourseSummaryItems().get(mealC).getProductSummaryItems().size()){
                ArrayList<String> productRow=new ArrayList<>();
                productRow.add(getMealCourseSummaryItems().get(mealC).getProductSummaryItems().get(pro).getProductName());
                productRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getProductSummaryItems().get(pro).getTotalRequested()));
                productRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getProductSummaryItems().get(pro).getTotalServed()));

                // Each product row gets one cell per report-level customer type, in name order; a
                // type missing from the product's own items gets "0".
                int sizeCategories=mealCourseTotals.size();

                mealCourseTotals.sort((category,category2)->category.getCustomerTypeName().compareTo(category2.getCustomerTypeName()));

                for (int i=0;i<sizeCategories;i++){
                    String categoryName=mealCourseTotals.get(i).getCustomerTypeName();
                    ArrayList<MealCourseTotals> customerTypeSummaryItems=getMealCourseSummaryItems().get(mealC).getProductSummaryItems().get(pro).getCustomerTypeSummaryItems();
                    customerTypeSummaryItems.sort((category,category2)->category.getCustomerTypeName().compareTo(category2.getCustomerTypeName()));
                    // When the product has no per-type items at all, no category cells are added,
                    // and the row keeps only its name, requested and served cells.
                    if(customerTypeSummaryItems.size()>0){
                        int indexByProperty=getIndexByProperty(customerTypeSummaryItems,categoryName);

                        if(indexByProperty==-1){
                            productRow.add("0");
                        }else {
                            productRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getProductSummaryItems().get(pro).getCustomerTypeSummaryItems().get(indexByProperty).getRequested()));
                        }
                    }
                }

                productionSummaryadaptedArrayList.add(new ProductionSummaryadapted(TypeRowReport.ROW,productRow));
                pro++;
            }
            //get the totals of each category
            ArrayList<MealCourseTotals> courseTotals=getMealCourseSummaryItems().get(mealC).getMealCourseTotals();
            // Footer cells follow this meal course's own customer types in name order rather than
            // the report-level list used by product rows, so their count can differ from the
            // header's.
            courseTotals.sort((o1, o2) -> o1.getCustomerTypeName().compareTo(o2.getCustomerTypeName()));

            ArrayList<String> footerRow=new ArrayList<>();
            footerRow.add("Total");
            footerRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getTotalRequested()));
            footerRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getTotalServed()));
            ArrayList<MealCourseTotals> customerTypeSummaryItems=new ArrayList<>();
            for (int j=0;j<courseTotals.size();j++){
                String categoryName=courseTotals.get(j).getCustomerTypeName();
                // Each category cell reads this meal course's own total for that category.
                try {
                     customerTypeSummaryItems=getMealCourseSummaryItems().get(mealC).getMealCourseTotals();
                }catch (Exception e){

                }

                customerTypeSummaryItems.sort((o1, o2) -> o1.getCustomerTypeName().compareTo(o2.getCustomerTypeName()));
                if(customerTypeSummaryItems.size()>0){

                    int indexByProperty=getIndexByProperty(customerTypeSummaryItems,categoryName);

                    if(indexByProperty==-1){
                        footerRow.add("0");
                    }else {
                        footerRow.add(String.valueOf(getMealCourseSummaryItems().get(mealC).getMealCourseTotals().get(indexByProperty).getRequested()));
                    }
                }
            }

            productionSummaryadaptedArrayList.add(new ProductionSummaryadapted(TypeRowReport.FOOTER,footerRow));
            mealC++;
        }



        // The closing row is added only when report-level totals exist. Its category cells follow
        // the current order of that list, which the product-row loop sorts by customer type name
        // whenever at least one product row was built.
        if(getMealCourseTotals().size()>0){
            ArrayList<String> footer=new ArrayList<>();
            footer.add("Total Report");
            footer.add(String.valueOf(getTotalRequested()));
            footer.add(String.valueOf(getTotalServed()));

            int column=0;
            while (column<getMealCourseTotals().size()){
                footer.add(String.valueOf(getMealCourseTotals().get(column).getRequested()));
                column++;
            }
            productionSummaryadaptedArrayList.add(new ProductionSummaryadapted(TypeRowReport.FOOTER,footer));
        }





        return productionSummaryadaptedArrayList;
    }

    /**
     * Linear search that returns the index of the first entry whose customer type name equals
     * property, or -1 when none match or the list is empty; callers turn -1 into a "0" cell.
     */
    private int getIndexByProperty(ArrayList<MealCourseTotals> categories,String property) {

        for (int i = 0; i < categories.size(); i++) {
            if (categories != null) {
                if (categories.get(i).getCustomerTypeName().equals(property)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Reports whether any entry's customer type name equals name, and an empty list gives false;
     * containsNameInTotalList below applies the same test.
     */
    public boolean containsNameInCategoryList(ArrayList<MealCourseTotals> list, final String name){
        return list.stream().filter(o -> o.getCustomerTypeName().equals(name)).findFirst().isPresent();
    }

    public boolean containsNameInTotalList(ArrayList<MealCourseTotals> list, final String name){
        return list.stream().filter(o -> o.getCustomerTypeName().equals(name)).findFirst().isPresent();
    }

    /**
     * One display row: its kind (header, product row or footer) and its cell texts in column
     * order. As an inner class, each instance is tied to an enclosing ProductionSummary, which is
     * how adaptedData creates them.
     */
    public class ProductionSummaryadapted{
        private TypeRowReport type;
        private ArrayList<String> row;

        public ProductionSummaryadapted(TypeRowReport type, ArrayList<String> row) {
            this.type = type;
            this.row = row;
        }

        public TypeRowReport getType() {
            return type;
        }

        public void setType(TypeRowReport type) {
            this.type = type;
        }

        public ArrayList<String> getRow() {
            return row;
        }

        public void setRow(ArrayList<String> row) {
            this.row = row;
        }
    }
}
