/*
 * Holds the thirteen text fields of one card transaction result, with a get and set pair for each
 * and no other logic. Setters store the value as given and getters return it unchanged, so nothing
 * is parsed, trimmed or checked. A field that is never set stays null. toString lists every field
 * in declaration order.
 */
package com.gb.huixiangshou.model;

/**
 * Result of a UnionPay card payment (Landi POS), filled from the result bundle by
 * NumberUtils.assembleTransUnionInfo. Every value is kept as the bundle's text, possibly null.
 */
public class TransUnionInfo {
    /**
     * No constructor or default sets any field, so a fresh instance prints null for all thirteen.
     */
    private String transName;
    private String message;
    /** Amount in fen, as text (e.g. "000000000150"). */
    private String amount;
    private String traceNo;
    private String referenceNo;
    private String cardNo;
    private String type;
    private String issue;
    private String batchNo;
    private String terminalId;
    private String merchantId;
    private String merchantName;
    /** Failure or cancel reason; empty or null on success. */
    private String reason;

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The text is kept exactly as passed, leading zeros included: "000000000150" stays twelve
     * characters, and any conversion to a number is left to the caller.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Null and empty are both stored as given, so a success check has to treat the two the same
     * way.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Each value is quoted after its name, so a null field prints as reason='null', which
        // looks the same as the literal text null.
        return "TransUnionInfo{" +
                "transName='" + transName + '\'' +
                ", message='" + message + '\'' +
                ", amount='" + amount + '\'' +
                ", traceNo='" + traceNo + '\'' +
                ", referenceNo='" + referenceNo + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", type='" + type + '\'' +
                ", issue='" + issue + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
