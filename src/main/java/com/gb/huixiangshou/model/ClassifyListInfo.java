/*
 * Carries five classification values as Strings with plain accessors, using the same names and
 * types as the matching ClassifyInfo fields. Nothing converts one class into the other, so copying
 * between them is done field by field.
 */
package com.gb.huixiangshou.model;

public class ClassifyListInfo {
    private String ClassifyNo;      //分类代码
    private String ClassifyName;    //分类名称
    private String ParentNo;        //父类代码
    private String ClassifyType;    //分类类型
    private String Status;          //状态

    public String getClassifyNo() {
        return ClassifyNo;
    }

    public void setClassifyNo(String classifyNo) {
        ClassifyNo = classifyNo;
    }

    public String getClassifyName() {
        return ClassifyName;
    }

    public void setClassifyName(String classifyName) {
        ClassifyName = classifyName;
    }

    public String getParentNo() {
        return ParentNo;
    }

    public void setParentNo(String parentNo) {
        ParentNo = parentNo;
    }

    public String getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(String classifyType) {
        ClassifyType = classifyType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
