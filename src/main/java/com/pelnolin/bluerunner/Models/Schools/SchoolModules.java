/*
 * Links a school id to a module name and maps that name to a ModulesEnum value. On read, the name
 * wins: getModulesEnum recomputes the enum from moduleName on every call, overwriting anything
 * stored by either setModulesEnum overload. A name must match a case label exactly, including
 * letter case, or it maps to WithoutModule.
 */
package com.pelnolin.bluerunner.Models.Schools;

import com.pelnolin.bluerunner.Enums.ModulesEnum;

public class SchoolModules {

    private int schoolId;
    private String moduleName;
    private ModulesEnum modulesEnum;

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Recomputes and stores the enum from moduleName on each call, so a value set through
     * setModulesEnum is replaced on the next read. For example, moduleName "Forms" yields Forms
     * even after setModulesEnum(Messages). A null or unlisted name gives WithoutModule.
     */
    public ModulesEnum getModulesEnum() {
        if(moduleName!=null){
            switch (moduleName){
                case "PMO_Order":modulesEnum=ModulesEnum.PMO_Order;
                    break;
                case "PMO_TopUp":modulesEnum=ModulesEnum.PMO_TopUp;
                    break;
                case "WB_Order":modulesEnum=ModulesEnum.WB_Order;
                    break;
                case "Meal_Register":modulesEnum=ModulesEnum.Meal_Register;
                    break;
                case "Data_Collections":modulesEnum=ModulesEnum.Data_Collections;
                    break;
                case "Virtual_Filing_Cabinet":modulesEnum=ModulesEnum.Virtual_Filing_Cabinet;
                    break;
                case "Cash_Collection":modulesEnum=ModulesEnum.Cash_Collection;
                    break;
                case "Banked_Cash":modulesEnum=ModulesEnum.Banked_Cash;
                    break;
                case "Forms":modulesEnum=ModulesEnum.Forms;
                    break;
                case "Messages":modulesEnum=ModulesEnum.Messages;
                    break;
                default:modulesEnum=ModulesEnum.WithoutModule;
            }
        }else {
            modulesEnum=ModulesEnum.WithoutModule;
        }



        return modulesEnum;
    }

    public void setModulesEnum(ModulesEnum modulesEnum) {
        this.modulesEnum = modulesEnum;
    }

    /**
     * Sets only the stored enum, not moduleName, using the same name table as getModulesEnum,
     * which will overwrite the result on the next read. Because the switch runs on the string
     * directly, a null argument throws NullPointerException instead of falling through to
     * WithoutModule.
     */
    public void setModulesEnum(String moduleName) {
        switch (moduleName){
            case "PMO_Order":modulesEnum=ModulesEnum.PMO_Order;
                break;
            case "PMO_TopUp":modulesEnum=ModulesEnum.PMO_TopUp;
                break;
            case "WB_Order":modulesEnum=ModulesEnum.WB_Order;
                break;
            case "Meal_Register":modulesEnum=ModulesEnum.Meal_Register;
                break;
            case "Data_Collections":modulesEnum=ModulesEnum.Data_Collections;
                break;
            case "Virtual_Filing_Cabinet":modulesEnum=ModulesEnum.Virtual_Filing_Cabinet;
                break;
            case "Cash_Collection":modulesEnum=ModulesEnum.Cash_Collection;
                break;
            case "Banked_Cash":modulesEnum=ModulesEnum.Banked_Cash;
                break;
            case "Forms":modulesEnum=ModulesEnum.Forms;
                break;
            case "Messages":modulesEnum=ModulesEnum.Messages;
                break;
            default:modulesEnum=ModulesEnum.WithoutModule;
        }
    }
}
