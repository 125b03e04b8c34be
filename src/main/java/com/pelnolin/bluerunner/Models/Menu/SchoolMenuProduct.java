package com.pelnolin.bluerunner.Models.Menu;

import java.io.Serializable;

/**
 * A product of a school menu. selected is local state and is not sent by the server.
 */
public class SchoolMenuProduct implements Serializable {
    private String productCode;
    private String productDescription;
    private String productImageURL;
    private boolean isDefaultProduct;
    private boolean selected;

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

    public void setIsDefaultProduct(boolean isDefaultProduct) {
        this.isDefaultProduct = isDefaultProduct;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
