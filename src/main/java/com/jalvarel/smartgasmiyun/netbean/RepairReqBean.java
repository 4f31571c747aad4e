package com.jalvarel.smartgasmiyun.netbean;

/**
 * Fault report. typeId joins the chosen repair type values with commas, e.g. "3,5". login is the
 * reporting user's phone number.
 */
public class RepairReqBean {
    private String deviceId;
    private String image;
    private String problemDescription;
    private String typeId;
    private String login;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProblemDescription(String problemDescription) {
        this.problemDescription = problemDescription;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
