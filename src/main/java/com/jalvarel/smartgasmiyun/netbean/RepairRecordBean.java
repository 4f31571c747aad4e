/*
 * Holds one repair work order: its status as text and as an int code, the spend, repair and handle
 * times, title, reason, picture, handling result, the people and phone involved, ids, type and
 * content. writeToParcel and the Parcel constructor move all sixteen fields, and CREATOR calls
 * that constructor when a Parcel is unmarshalled. The remaining methods are plain getters and
 * setters with no checks, so any String field may be null.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Work-order item passed between components as a Parcelable; every field is written and read in
 * one fixed sequence.
 */
public  class RepairRecordBean  implements Parcelable {
    private String status;
    /**
     * The only int field; it is 0 when never set and is carried through the parcel as an int, not
     * as text.
     */
    private int statusType;
    private String spendTime;
    private String repairTime;
    private String handleTime;

    private String title;

    private String repairReason;

    private String repairPic;
    private String dealResult;
    private String repairName;
    private String dealName;
    private String dealTel;
    private String dealType;
    private String id;
    private String type;
    private String content;

    /**
     * Reads must follow writeToParcel exactly. statusType is the only int and sits second. A field
     * added, removed or moved in one method must change in the other too, or every later value
     * shifts by one slot.
     */
    protected RepairRecordBean(Parcel in) {
        // readString returns null wherever writeString was given null, so fields left unset stay
        // null after a round trip.
        status = in.readString();
        statusType = in.readInt();
        spendTime = in.readString();
        repairTime = in.readString();
        handleTime = in.readString();
        title = in.readString();
        repairReason = in.readString();
        repairPic = in.readString();
        dealResult = in.readString();
        repairName = in.readString();
        dealName = in.readString();
        dealTel = in.readString();
        dealType = in.readString();
        id = in.readString();
        type = in.readString();
        content = in.readString();
    }

   /**
    * Required by Parcelable; Android looks up this static field by name to rebuild instances.
    */
   public static final Parcelable.Creator<RepairRecordBean> CREATOR = new Creator<RepairRecordBean>() {
        @Override
        public RepairRecordBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which must read from the same position
            // writeToParcel started writing at.
            return new RepairRecordBean(in);
        }

        @Override
        public RepairRecordBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the platform uses it
            // when reading arrays of this type.
            return new RepairRecordBean[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored, because every field is a String or an int and none needs special handling
     * when written as a return value.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeInt(statusType);
        dest.writeString(spendTime);
        dest.writeString(repairTime);
        dest.writeString(handleTime);
        dest.writeString(title);
        dest.writeString(repairReason);
        dest.writeString(repairPic);
        dest.writeString(dealResult);
        dest.writeString(repairName);
        dest.writeString(dealName);
        dest.writeString(dealTel);
        dest.writeString(dealType);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(content);
    }

    /**
     * status and statusType are set separately, so nothing here keeps the text and the code
     * consistent with each other.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public int getStatusType() {
        return statusType;
    }

    /**
     * Accepts any int without a range check; the value is written to the parcel as it is.
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public String getRepairPic() {
        return repairPic;
    }

    public void setRepairPic(String repairPic) {
        this.repairPic = repairPic;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getDealTel() {
        return dealTel;
    }

    public void setDealTel(String dealTel) {
        this.dealTel = dealTel;
    }

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    /**
     * Like every field except statusType, id is held as text, so a numeric id such as 42 is stored
     * as "42".
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
