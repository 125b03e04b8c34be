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

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public boolean getIsDefaultProduct() {
        return isDefaultProduct;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
