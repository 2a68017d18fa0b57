/*
 * Response shape holding a numeric status and a message, plus a nested DataSet that wraps one
 * OrderInfo. OrderInfo carries totals, counts and a list of Detail rows. Each level is a static
 * nested class, so any level can be created on its own without an outer instance. Reading a value
 * means walking getDataSet().getOrderInfo() and then its fields, and any link in that chain may be
 * null. No totals are computed: the Detail rows and the summary figures are stored side by side,
 * with nothing keeping them in step.
 */
package com.gb.huixiangshou.model;

import java.util.List;

public class FinancialManagementInfo {

    /**
     * An int that defaults to 0 when never set, so an unset status reads the same as an explicit
     * 0.
     */
    private int status;
    private String message;
    private DataSetBean DataSet;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataSetBean getDataSet() {
        return DataSet;
    }

    public void setDataSet(DataSetBean DataSet) {
        this.DataSet = DataSet;
    }

    public static class DataSetBean {

        private OrderInfoBean OrderInfo;

        public OrderInfoBean getOrderInfo() {
            return OrderInfo;
        }

        public void setOrderInfo(OrderInfoBean OrderInfo) {
            this.OrderInfo = OrderInfo;
        }

        public static class OrderInfoBean {

            /**
             * The totals are double, so decimal amounts are held inexactly. For example, 0.1 + 0.2
             * gives 0.30000000000000004, so adding up Detail payamount values may differ from
             * TotalAmount in the last digits. Unset doubles read as 0.0.
             */
            private double TotalAmount;
            private double TotalAmount1;
            private double TotalAmount2;
            private double TotalShopAmount;
            private double TotalShopAmount1;
            private double TotalShopAmount2;
            /**
             * Unset counts read as 0, the same as a real zero.
             */
            private int Count1;
            private int Count2;
            /**
             * Null until set, so callers iterating it must handle null as well as an empty list.
             */
            private List<DetailBean> Detail;

            public double getTotalAmount() {
                return TotalAmount;
            }

            public void setTotalAmount(double TotalAmount) {
                this.TotalAmount = TotalAmount;
            }

            public double getTotalAmount1() {
                return TotalAmount1;
            }

            public void setTotalAmount1(double TotalAmount1) {
                this.TotalAmount1 = TotalAmount1;
            }

            public double getTotalAmount2() {
                return TotalAmount2;
            }

            public void setTotalAmount2(double TotalAmount2) {
                this.TotalAmount2 = TotalAmount2;
            }

            public double getTotalShopAmount() {
                return TotalShopAmount;
            }

            public void setTotalShopAmount(double TotalShopAmount) {
                this.TotalShopAmount = TotalShopAmount;
            }

            public double getTotalShopAmount1() {
                return TotalShopAmount1;
            }

            public void setTotalShopAmount1(double TotalShopAmount1) {
                this.TotalShopAmount1 = TotalShopAmount1;
            }

            public double getTotalShopAmount2() {
                return TotalShopAmount2;
            }

            public void setTotalShopAmount2(double TotalShopAmount2) {
                this.TotalShopAmount2 = TotalShopAmount2;
            }

            public int getCount1() {
                return Count1;
            }

            public void setCount1(int Count1) {
                this.Count1 = Count1;
            }

            public int getCount2() {
                return Count2;
            }

            public void setCount2(int Count2) {
                this.Count2 = Count2;
            }

            public List<DetailBean> getDetail() {
                return Detail;
            }

            public void setDetail(List<DetailBean> Detail) {
                this.Detail = Detail;
            }

            /**
             * One element of Detail, holding two strings alongside a double amount and an int
             * count. Unset numbers read as zero.
             */
            public static class DetailBean {

                private String payno;
                private String payname;
                private double payamount;
                private int paycount;

                public String getPayno() {
                    return payno;
                }

                public void setPayno(String payno) {
                    this.payno = payno;
                }

                public String getPayname() {
                    return payname;
                }

                public void setPayname(String payname) {
                    this.payname = payname;
                }

                public double getPayamount() {
                    return payamount;
                }

                public void setPayamount(double payamount) {
                    this.payamount = payamount;
                }

                public int getPaycount() {
                    return paycount;
                }

                public void setPaycount(int paycount) {
                    this.paycount = paycount;
                }
            }
        }
    }
}
