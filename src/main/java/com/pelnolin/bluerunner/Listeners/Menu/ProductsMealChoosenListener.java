/*
 * Callback for a picked menu product: it passes the row position, the product, its category id,
 * and the list's adapter and layout manager.
 */
package com.pelnolin.bluerunner.Listeners.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnolin.bluerunner.Adapters.GenericAdapter;
import com.pelnolin.bluerunner.Models.Menu.SelectMenuProduct;

public interface ProductsMealChoosenListener {
    void onSelectedProduct(int adapterPosition, SelectMenuProduct selectMenuProduct, int categoryId, GenericAdapter genericAdapter, LinearLayoutManager linearLayoutManager);
}
