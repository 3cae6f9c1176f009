/*
 * Mutable holder of a customer and an interview for the signing flow. It carries ids, name, card
 * type, type, signature, signed-document url and flag, and both QR texts, along with a process
 * instance, a task and an apply start date. Those last three have getters only and
 * qrCodeNarrowText has a setter only, so they are set or read from outside this class.
 */
package com.dortario.jinfu.common.bean;

/**
 * The customer and interview being signed, handed between the signing screens through
 * VideoCallManager.
 */
public class SignHelperData {

    /**
     * Kept as a String, unlike the int id of FFSignInfo, so copying from that class needs a
     * conversion.
     */
    String id;// 面签id
    String customerId;// 客户证件号码
    String customerName;
    String cardType;
    String type;
    String autoGraph;
    /**
     * False until setShowSignedDocument is called.
     */
    boolean showSignedDocument;
    String signedDocumentURL;
    String qrCodeEnlargeText;
    String qrCodeNarrowText;
    String proInstId;
    String taskId;
    String applyStartDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAutoGraph() {
        return autoGraph;
    }

    public void setAutoGraph(String autoGraph) {
        this.autoGraph = autoGraph;
    }

    public boolean isShowSignedDocument() {
        return showSignedDocument;
    }

    public void setShowSignedDocument(boolean showSignedDocument) {
        this.showSignedDocument = showSignedDocument;
    }

    public String getSignedDocumentURL() {
        return signedDocumentURL;
    }

    public void setSignedDocumentURL(String signedDocumentURL) {
        this.signedDocumentURL = signedDocumentURL;
    }

    public String getQrCodeEnlargeText() {
        return qrCodeEnlargeText;
    }

    public void setQrCodeEnlargeText(String qrCodeEnlargeText) {
        this.qrCodeEnlargeText = qrCodeEnlargeText;
    }

    /**
     * No matching getter exists, so the value is stored but never read through this class.
     */
    public void setQrCodeNarrowText(String qrCodeNarrowText) {
        this.qrCodeNarrowText = qrCodeNarrowText;
    }

    public String getProInstId() {
        return proInstId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getApplyStartDate() {
        return applyStartDate;
    }
}
