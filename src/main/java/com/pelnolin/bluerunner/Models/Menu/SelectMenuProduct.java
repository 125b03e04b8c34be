/*
 * Represents a product as offered for selection, built from a SchoolMenuProduct plus the order of
 * the group and category it sits in. It adds selection state on top of the copied product details.
 * Unlike the surrounding models, it is not Serializable and has no no-argument constructor, so
 * each instance is built from an existing product.
 */
package com.pelnolin.bluerunner.Models.Menu;

public class SelectMenuProduct {
    private String productCode;
    private String productDescription;
    private String productImageURL;
    private boolean isDefaultProduct;
    /**
     * selected starts false and selectable starts true, so a new instance is offered but not yet
     * chosen.
     */
    private boolean selected;
    private boolean selectable = true;
    private int groupOrder;
    private int categoryOrder;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public void setProductImageURL(String productImageURL) {
        this.productImageURL = productImageURL;
    }

    public boolean getIsDefaultProduct() {
        return isDefaultProduct;
    }

    public void setIsDefaultProduct(boolean defaultProduct) {
        isDefaultProduct = defaultProduct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public void setCategoryOrder(int categoryOrder) {
        this.categoryOrder = categoryOrder;
    }

    public int getCategoryOrder() {
        return categoryOrder;
    }

    /**
     * Copies the code, description, default flag and image URL from product once, at construction,
     * so later setter calls on product are not seen here. A null product throws
     * NullPointerException on the first getter call. The two order values are taken as passed,
     * with no checks.
     */
    public SelectMenuProduct(SchoolMenuProduct product, int groupOrder, int categoryOrder) {
        this.productCode = product.getProductCode();
        this.productDescription = product.getProductDescription();
        this.isDefaultProduct = product.getIsDefaultProduct();
        this.productImageURL = product.getProductImageURL();
        this.groupOrder = groupOrder;
        this.categoryOrder = categoryOrder;
    }

}
