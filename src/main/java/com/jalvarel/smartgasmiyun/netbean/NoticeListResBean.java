package com.jalvarel.smartgasmiyun.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoticeListResBean extends DataBean {
    /**
     * One page of notices. Stays null until set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One notice. It is Parcelable because the detail screen receives it as an intent extra.
     */
    public static class ListBean implements Parcelable {
        private String title;
        private String content;
        private String noticeTime;

        /**
         * Reads title, content and noticeTime, in the order writeToParcel writes them.
         */
        protected ListBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            noticeTime = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getNoticeTime() {
            return noticeTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(noticeTime);
        }
    }
}
