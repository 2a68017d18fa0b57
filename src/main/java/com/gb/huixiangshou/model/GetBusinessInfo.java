/*
 * Mutable record of twelve string values with a getter and setter for each. The values are two
 * dates, a return value, five device fields and four fields prefixed Classes. Nothing is parsed,
 * validated or defaulted, so unset fields stay null.
 */
package com.gb.huixiangshou.model;

public class GetBusinessInfo {
    /**
     * CurrentDate and BusinessDate are separate strings with no format or relation enforced. They
     * can differ, and callers must parse them before any date arithmetic.
     */
    private String CurrentDate;
    private String BusinessDate;
    /**
     * ReturnValue and ClassesReturnValue are independent, so setting one never touches the other.
     */
    private String ReturnValue;
    private String DeviceNo;
    private String DeviceName;
    /**
     * Stored as given, with no format check or case normalisation applied, so two values that
     * differ only in letter case are unequal under equals.
     */
    private String DeviceMAC;
    private String DeviceArea;
    private String DeviceMode;
    private String ClassesNo;
    private String ClassesName;
    /**
     * An index kept as text: "10" sorts before "2" under String ordering, so numeric ordering
     * needs parsing first.
     */
    private String ClassesIndex;
    private String ClassesReturnValue;

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String CurrentDate) {
        this.CurrentDate = CurrentDate;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String BusinessDate) {
        this.BusinessDate = BusinessDate;
    }

    public String getReturnValue() {
        return ReturnValue;
    }

    public void setReturnValue(String ReturnValue) {
        this.ReturnValue = ReturnValue;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String DeviceNo) {
        this.DeviceNo = DeviceNo;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public String getDeviceMAC() {
        return DeviceMAC;
    }

    public void setDeviceMAC(String DeviceMAC) {
        this.DeviceMAC = DeviceMAC;
    }

    public String getDeviceArea() {
        return DeviceArea;
    }

    public void setDeviceArea(String DeviceArea) {
        this.DeviceArea = DeviceArea;
    }

    public String getDeviceMode() {
        return DeviceMode;
    }

    public void setDeviceMode(String DeviceMode) {
        this.DeviceMode = DeviceMode;
    }

    public String getClassesNo() {
        return ClassesNo;
    }

    public void setClassesNo(String ClassesNo) {
        this.ClassesNo = ClassesNo;
    }

    public String getClassesName() {
        return ClassesName;
    }

    public void setClassesName(String ClassesName) {
        this.ClassesName = ClassesName;
    }

    public String getClassesIndex() {
        return ClassesIndex;
    }

    public void setClassesIndex(String ClassesIndex) {
        this.ClassesIndex = ClassesIndex;
    }

    public String getClassesReturnValue() {
        return ClassesReturnValue;
    }

    public void setClassesReturnValue(String ClassesReturnValue) {
        this.ClassesReturnValue = ClassesReturnValue;
    }
}
