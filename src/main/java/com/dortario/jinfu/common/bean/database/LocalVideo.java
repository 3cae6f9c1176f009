/*
 * OrmLite table row for a recorded video. It holds the file path, thumbnail and size, the
 * interview, customer, loan and staff the video belongs to, and the recording start and end times.
 * OrmLite assigns the id when the row is created and maps each other field to a column named after
 * it. Several fields have setters only, so they are written to the table but not read back through
 * this class.
 */
package com.dortario.jinfu.common.bean.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A signing video recorded on this device and not yet uploaded.
 */
@DatabaseTable(tableName = "LocalVideo")
public class LocalVideo {

    /**
     * Stays 0 until the row is created, when the database assigns it; the class has no setter for
     * it.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    int id;
    @DatabaseField
    String videoPath;
    @DatabaseField
    String thumbnail;
    @DatabaseField
    String signId;
    @DatabaseField
    String lenderId;// 客户证件号码
    @DatabaseField
    String lenderName;
    @DatabaseField
    String cardType;
    @DatabaseField
    String proInstId;
    @DatabaseField
    String taskId;
    @DatabaseField
    String datainputTime;
    @DatabaseField
    String loanId;
    /**
     * columnName is given explicitly, but it matches the field name.
     */
    @DatabaseField(columnName = "staffId")
    String staffId;
    @DatabaseField
    String staffName;
    @DatabaseField
    String startTime;
    @DatabaseField
    String endTime;
    /**
     * A long holds sizes beyond int's limit of about 2 GiB.
     */
    @DatabaseField
    long fileSize;

    public int getId() {
        return id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getLenderId() {
        return lenderId;
    }

    public void setLenderId(String lenderId) {
        this.lenderId = lenderId;
    }

    public String getLenderName() {
        return lenderName;
    }

    public void setLenderName(String lenderName) {
        this.lenderName = lenderName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setProInstId(String proInstId) {
        this.proInstId = proInstId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getDatainputTime() {
        return datainputTime;
    }

    public void setDatainputTime(String datainputTime) {
        this.datainputTime = datainputTime;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // Lists only some columns: lenderId, cardType, proInstId, taskId, datainputTime and
        // staffName are left out.
        return "LocalVideo{id=" + id + ", videoPath=" + videoPath + ", thumbnail=" + thumbnail
                + ", signId=" + signId + ", lenderName=" + lenderName + ", loanId=" + loanId
                + ", staffId=" + staffId + ", startTime=" + startTime + ", endTime=" + endTime
                + ", fileSize=" + fileSize + "}";
    }
}
