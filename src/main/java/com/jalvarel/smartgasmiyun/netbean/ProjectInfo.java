/*
 * Holds a project's id and name and makes them Parcelable so they can pass between Android
 * components; writeToParcel writes projectId, then projectName.
 */
package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectInfo implements Parcelable {

    public String projectId;
    public String projectName;

    /**
     * Reads in the same order as writeToParcel, id first. Swapping the order on either side swaps
     * the two values.
     */
    protected ProjectInfo(Parcel in) {
        projectId = in.readString();
        projectName = in.readString();
    }

    public static final Creator<ProjectInfo> CREATOR = new Creator<ProjectInfo>() {
        @Override
        public ProjectInfo createFromParcel(Parcel in) {
            return new ProjectInfo(in);
        }

        @Override
        public ProjectInfo[] newArray(int size) {
            return new ProjectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectId);
        dest.writeString(projectName);
    }
}
