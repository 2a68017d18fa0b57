/*
 * A mutable product record in three nested levels: PosFood holds the record fields and a list of
 * POSDCBean groups, and each group holds a list of POSDIBean rows. Every level is filled and read
 * through plain getters and setters, with no checks or derived values. Alongside the record
 * fields, PosFood keeps the order and taste fields its comments describe, and each group keeps a
 * selected taste code and name. All three types implement Cloneable and delegate to Object.clone,
 * so a copy shares every list and object the original refers to.
 */
package com.gb.huixiangshou.model;

import java.util.ArrayList;
import java.util.List;

public class PosFood implements Cloneable {
    /**
     * 套餐里面的子商品
     */
    private ArrayList<CommodityInfo> packageCommodityInfoList;
    /**
     * 下单用的商品编号
     */
    private int placeProductNumber;
    /**
     * 加在堂食商品后面的口味
     */
    private String productTasteName = "";


    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object and in any clone; it is null until the setter is called.
     */
    public ArrayList<CommodityInfo> getPackageCommodityInfoList() {
        return packageCommodityInfoList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list by the caller also change
     * what this object returns.
     */
    public void setPackageCommodityInfoList(ArrayList<CommodityInfo> packageCommodityInfoList) {
        this.packageCommodityInfoList = packageCommodityInfoList;
    }

    /**
     * Reads 0 on a fresh object, because the int field has no initializer.
     */
    public int getPlaceProductNumber() {
        return placeProductNumber;
    }

    public void setPlaceProductNumber(int placeProductNumber) {
        this.placeProductNumber = placeProductNumber;
    }

    /**
     * Returns "" on a fresh object because of the field initializer, so appending it to another
     * string adds nothing until a taste is set; a null passed to the setter is stored as is and
     * then reads back as null.
     */
    public String getProductTasteName() {
        return productTasteName;
    }

    public void setProductTasteName(String productTasteName) {
        this.productTasteName = productTasteName;
    }

    /**
     * These fields start as null, 0 or false, and the Object-typed ones accept any value, so a
     * reader has to check the runtime type before casting.
     */
    private String COMPANY;
    private String SHOPID;
    private String ProductNo;
    private String ProductName;
    private Object ProductSpec;
    private String Unit;
    private Object Classify_1;
    private String Classify_2;
    private Object Classify_3;
    private Object Classify_4;
    private String Property;
    /**
     * Stored as binary floating point: 0.1 + 0.2 gives 0.30000000000000004, so sums of prices
     * carry small rounding errors unless they are rounded when shown.
     */
    private double RetailPrice;
    private int InventoryQty;
    private boolean IsReceive;
    private String PicAddress1;
    private Object PicAddress2;
    private String Status;
    private Object BOM_DetailProduct;
    private Object GoodsDetail;

    /**
     * Null until set, and shared by reference with the caller and with any clone, like the package
     * list.
     */
    private List<POSDCBean> POSDC;

    /**
     * Starts at 0, and the setter takes any int, including zero and negative values.
     */
    private int number;

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getSHOPID() {
        return SHOPID;
    }

    public void setSHOPID(String SHOPID) {
        this.SHOPID = SHOPID;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String ProductNo) {
        this.ProductNo = ProductNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public Object getProductSpec() {
        return ProductSpec;
    }

    public void setProductSpec(Object ProductSpec) {
        this.ProductSpec = ProductSpec;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public Object getClassify_1() {
        return Classify_1;
    }

    public void setClassify_1(Object Classify_1) {
        this.Classify_1 = Classify_1;
    }

    public String getClassify_2() {
        return Classify_2;
    }

    public void setClassify_2(String Classify_2) {
        this.Classify_2 = Classify_2;
    }

    public Object getClassify_3() {
        return Classify_3;
    }

    public void setClassify_3(Object Classify_3) {
        this.Classify_3 = Classify_3;
    }

    public Object getClassify_4() {
        return Classify_4;
    }

    public void setClassify_4(Object Classify_4) {
        this.Classify_4 = Classify_4;
    }

    public String getProperty() {
        return Property;
    }

    public void setProperty(String Property) {
        this.Property = Property;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(double RetailPrice) {
        this.RetailPrice = RetailPrice;
    }

    public int getInventoryQty() {
        return InventoryQty;
    }

    public void setInventoryQty(int InventoryQty) {
        this.InventoryQty = InventoryQty;
    }

    /**
     * Under the JavaBeans naming rule, this boolean getter exposes the property "isReceive": the
     * "is" prefix is dropped and "IsReceive" is decapitalized because only its first letter is
     * upper case.
     */
    public boolean isIsReceive() {
        return IsReceive;
    }

    public void setIsReceive(boolean IsReceive) {
        this.IsReceive = IsReceive;
    }

    public String getPicAddress1() {
        return PicAddress1;
    }

    public void setPicAddress1(String PicAddress1) {
        this.PicAddress1 = PicAddress1;
    }

    public Object getPicAddress2() {
        return PicAddress2;
    }

    public void setPicAddress2(Object PicAddress2) {
        this.PicAddress2 = PicAddress2;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public Object getBOM_DetailProduct() {
        return BOM_DetailProduct;
    }

    public void setBOM_DetailProduct(Object BOM_DetailProduct) {
        this.BOM_DetailProduct = BOM_DetailProduct;
    }

    public Object getGoodsDetail() {
        return GoodsDetail;
    }

    public void setGoodsDetail(Object GoodsDetail) {
        this.GoodsDetail = GoodsDetail;
    }

    public List<POSDCBean> getPOSDC() {
        return POSDC;
    }

    public void setPOSDC(List<POSDCBean> POSDC) {
        this.POSDC = POSDC;
    }

    /**
     * Object.clone copies fields one by one, so the copy and the original share
     * packageCommodityInfoList, POSDC and every Object field; changing a POSDCBean's selectTasteNo
     * through the copy changes it for the original too. The cast only narrows the type and does
     * not deepen the copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (PosFood) super.clone();
    }

    /**
     * A static nested type, so a group holds no link to a PosFood and can be created on its own.
     */
    public static class POSDCBean implements Cloneable {
        private String DC001;
        private String DC002;
        private String DC003;
        private List<POSDIBean> POSDI;


        /**
         * 存储二级界面选择口味的编码
         */
        private String selectTasteNo;
        /**
         * 存储二级界面选择口味的名字
         */
        private String selectTasteName;

        /**
         * Null until set; nothing here keeps it consistent with selectTasteName.
         */
        public String getSelectTasteNo() {
            return selectTasteNo;
        }

        public void setSelectTasteNo(String selectTasteNo) {
            this.selectTasteNo = selectTasteNo;
        }

        public String getSelectTasteName() {
            return selectTasteName;
        }

        public void setSelectTasteName(String selectTasteName) {
            this.selectTasteName = selectTasteName;
        }

        public String getDC001() {
            return DC001;
        }

        public void setDC001(String DC001) {
            this.DC001 = DC001;
        }

        public String getDC002() {
            return DC002;
        }

        public void setDC002(String DC002) {
            this.DC002 = DC002;
        }

        public String getDC003() {
            return DC003;
        }

        public void setDC003(String DC003) {
            this.DC003 = DC003;
        }

        /**
         * Returns the live list, so adding or removing rows through it edits this group directly.
         */
        public List<POSDIBean> getPOSDI() {
            return POSDI;
        }

        public void setPOSDI(List<POSDIBean> POSDI) {
            this.POSDI = POSDI;
        }

        /**
         * Protected, so only code in the same package or in a subclass can call it. PosFood.clone
         * does not call it, so cloning a PosFood leaves both copies holding the same group
         * objects.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * The int fields start at 0, the booleans at false and the Object field at null until set.
         */
        public static class POSDIBean implements Cloneable {
            private String DI001;
            private String DI002;
            private String DI003;
            private int DI006;
            private int DI007;
            private int DI008;
            private Object DI009;
            private String DI010;
            private boolean DI011;
            private boolean DI012;

            public String getDI001() {
                return DI001;
            }

            public void setDI001(String DI001) {
                this.DI001 = DI001;
            }

            public String getDI002() {
                return DI002;
            }

            public void setDI002(String DI002) {
                this.DI002 = DI002;
            }

            public String getDI003() {
                return DI003;
            }

            public void setDI003(String DI003) {
                this.DI003 = DI003;
            }

            public int getDI006() {
                return DI006;
            }

            public void setDI006(int DI006) {
                this.DI006 = DI006;
            }

            public int getDI007() {
                return DI007;
            }

            public void setDI007(int DI007) {
                this.DI007 = DI007;
            }

            public int getDI008() {
                return DI008;
            }

            public void setDI008(int DI008) {
                this.DI008 = DI008;
            }

            public Object getDI009() {
                return DI009;
            }

            public void setDI009(Object DI009) {
                this.DI009 = DI009;
            }

            public String getDI010() {
                return DI010;
            }

            public void setDI010(String DI010) {
                this.DI010 = DI010;
            }

            /**
             * As a JavaBeans property this stays "DI011", because a name whose first two letters
             * are upper case is not decapitalized.
             */
            public boolean isDI011() {
                return DI011;
            }

            public void setDI011(boolean DI011) {
                this.DI011 = DI011;
            }

            public boolean isDI012() {
                return DI012;
            }

            public void setDI012(boolean DI012) {
                this.DI012 = DI012;
            }

            /**
             * Shallow like the other clones: the copy shares DI009 and all String references with
             * the original row.
             */
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }
    }
}
