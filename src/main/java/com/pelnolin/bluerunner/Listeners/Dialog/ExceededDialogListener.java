package com.pelnolin.bluerunner.Listeners.Dialog;

public interface ExceededDialogListener {
    /**
     * Only the success path receives dateParaSacarFoodMenuItemId; cancel gets just the quantity,
     * menu and child.
     */
    void handleExceededDialogSuccess(String exceedQnt, int menuId, String dateParaSacarFoodMenuItemId, int childId);
    void handleExceededDialogCancel(String exceedQnt, int menuId, int childId);
}
