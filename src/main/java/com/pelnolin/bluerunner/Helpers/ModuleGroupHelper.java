/*
 * A layout container that describes one module entry: it holds enabled and disabled backgrounds
 * and images, an availability flag and a module name, and maps that name onto ModulesEnum. Values
 * come from custom XML attributes when inflated through the two-argument constructor and can be
 * replaced later through the setters. The class only stores the drawables and the flag; it does
 * not apply them to its own appearance.
 */
package com.pelnolin.bluerunner.Helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.pelnolin.bluerunner.Enums.ModulesEnum;
import com.pelnolin.bluerunner.R;

public class ModuleGroupHelper extends LinearLayoutCompat {
    public ModuleGroupHelper(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor reads the ModuleGroupHelper attributes; the one- and three-argument
     * constructors leave every drawable and the module name null, which getModulesEnum turns into
     * WithoutModule.
     */
    public ModuleGroupHelper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ModuleGroupHelper);
        // getDrawable and getString give null for an attribute missing from the XML.
        this.background_disable= ta.getDrawable(R.styleable.ModuleGroupHelper_background_disable);
        this.background_enable= ta.getDrawable(R.styleable.ModuleGroupHelper_background_enable);
        this.background_child_disable= ta.getDrawable(R.styleable.ModuleGroupHelper_background_child_disable);
        this.background_child_enable= ta.getDrawable(R.styleable.ModuleGroupHelper_background_child_enable);
        this.moduleName = ta.getString(R.styleable.ModuleGroupHelper_moduleName);
        this.imageModuleEnable = ta.getDrawable(R.styleable.ModuleGroupHelper_imageModuleEnable);
        this.imageModuleDisable = ta.getDrawable(R.styleable.ModuleGroupHelper_imageModuleDisable);
        setModuleName(this.moduleName);

        // Recycled only after every read, because a TypedArray must not be used once recycled.
        ta.recycle();
    }

    public ModuleGroupHelper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * New instances start available; only setAvailable changes it.
     */
    private boolean available=true;

    private Drawable background_disable;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Drawable getBackground_disable() {
        return background_disable;
    }

    public void setBackground_disable(Drawable background_disable) {
        this.background_disable = background_disable;
    }

    public Drawable getBackground_enable() {
        return background_enable;
    }

    public void setBackground_enable(Drawable background_enable) {
        this.background_enable = background_enable;
    }

    private Drawable background_enable;

    public Drawable getBackground_child_disable() {
        return background_child_disable;
    }

    public void setBackground_child_disable(Drawable background_child_disable) {
        this.background_child_disable = background_child_disable;
    }

    public Drawable getBackground_child_enable() {
        return background_child_enable;
    }

    public void setBackground_child_enable(Drawable background_child_enable) {
        this.background_child_enable = background_child_enable;
    }

    private Drawable background_child_disable;
    private Drawable background_child_enable;

    private String moduleName;

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Changes what getModulesEnum returns next, since the enum is derived from this name on each
     * call.
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;

    }

    /**
     * Recomputes the enum from moduleName on every call and overwrites the stored value, replacing
     * anything set through setModulesEnum. Matching is exact and case-sensitive: "Forms" gives
     * Forms, while "forms", any other text or a null name gives WithoutModule.
     */
    public ModulesEnum getModulesEnum() {
        if(moduleName!=null) {
            switch (moduleName) {
                case "PMO_Order":
                    modulesEnum = ModulesEnum.PMO_Order;
                    break;
                case "PMO_TopUp":
                    modulesEnum = ModulesEnum.PMO_TopUp;
                    break;
                case "WB_Order":
                    modulesEnum = ModulesEnum.WB_Order;
                    break;
                case "Meal_Register":
                    modulesEnum = ModulesEnum.Meal_Register;
                    break;
                case "Data_Collections":
                    modulesEnum = ModulesEnum.Data_Collections;
                    break;
                case "Virtual_Filing_Cabinet":
                    modulesEnum = ModulesEnum.Virtual_Filing_Cabinet;
                    break;
                case "Cash_Collection":
                    modulesEnum = ModulesEnum.Cash_Collection;
                    break;
                case "Banked_Cash":
                    modulesEnum = ModulesEnum.Banked_Cash;
                    break;
                case "Forms":
                    modulesEnum = ModulesEnum.Forms;
                    break;
                case "Messages":
                    modulesEnum = ModulesEnum.Messages;
                    break;
                default:
                    modulesEnum = ModulesEnum.WithoutModule;
                    break;
            }
        }else{
            modulesEnum = ModulesEnum.WithoutModule;
        }
        return modulesEnum;
    }

    /**
     * The stored value lasts only until the next getModulesEnum call, which recomputes it from
     * moduleName.
     */
    public void setModulesEnum(ModulesEnum modulesEnum) {
        this.modulesEnum = modulesEnum;
    }

    /**
     * Uses the same table as getModulesEnum but leaves moduleName unchanged, so getModulesEnum
     * later returns the mapping of moduleName, not of this argument. For example, with moduleName
     * "Messages", calling this with "Forms" and then getModulesEnum returns Messages. The argument
     * must not be null: a switch on a null String throws NullPointerException.
     */
    public void setModulesEnum(String moduleName){
        switch (moduleName) {
            case "PMO_Order":
                modulesEnum = ModulesEnum.PMO_Order;
                break;
            case "PMO_TopUp":
                modulesEnum = ModulesEnum.PMO_TopUp;
                break;
            case "WB_Order":
                modulesEnum = ModulesEnum.WB_Order;
                break;
            case "Meal_Register":
                modulesEnum = ModulesEnum.Meal_Register;
                break;
            case "Data_Collections":
                modulesEnum = ModulesEnum.Data_Collections;
                break;
            case "Virtual_Filing_Cabinet":
                modulesEnum = ModulesEnum.Virtual_Filing_Cabinet;
                break;
            case "Cash_Collection":
                modulesEnum = ModulesEnum.Cash_Collection;
                break;
            case "Banked_Cash":
                modulesEnum = ModulesEnum.Banked_Cash;
                break;
            case "Forms":
                modulesEnum = ModulesEnum.Forms;
                break;
            case "Messages":
                modulesEnum = ModulesEnum.Messages;
                break;
            default:
                modulesEnum = ModulesEnum.WithoutModule;
                break;
        }
    }

    /**
     * Holds only the last mapping; getModulesEnum ignores its current value.
     */
    private ModulesEnum modulesEnum;

    public Drawable getImageModuleEnable() {
        return imageModuleEnable;
    }

    public void setImageModuleEnable(Drawable imageModuleEnable) {
        this.imageModuleEnable = imageModuleEnable;
    }

    public Drawable getImageModuleDisable() {
        return imageModuleDisable;
    }

    public void setImageModuleDisable(Drawable imageModuleDisable) {
        this.imageModuleDisable = imageModuleDisable;
    }

    private Drawable imageModuleEnable;
    private Drawable imageModuleDisable;
}
