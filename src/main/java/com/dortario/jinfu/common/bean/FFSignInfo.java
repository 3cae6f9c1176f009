/*
 * Row of the interview list holding the customer's name, document number and mobile, the status
 * name and last update, the signature image, the QR texts and the signed-document data. The class
 * has getters only, so every value is set from outside its methods.
 */
package com.dortario.jinfu.common.bean;

/**
 * One interview of the interview list.
 */
public class FFSignInfo {

    int id;
    String userName;// 客户姓名
    String icNo;// 证件号码
    String mobile;
    String statusName;
    String updateTime;
    String autoGraph;// 签名图
    /**
     * Read through isShowSignedDocument and false unless set.
     */
    boolean showSignedDocument;
    String qrCodeNarrowText;
    String qrCodeEnlargeText;
    String signedDocumentURL;
    String type;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcNo() {
        return icNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAutoGraph() {
        return autoGraph;
    }

    public boolean isShowSignedDocument() {
        return showSignedDocument;
    }

    public String getQrCodeNarrowText() {
        return qrCodeNarrowText;
    }

    public String getQrCodeEnlargeText() {
        return qrCodeEnlargeText;
    }

    public String getSignedDocumentURL() {
        return signedDocumentURL;
    }

    public String getType() {
        return type;
    }
}
