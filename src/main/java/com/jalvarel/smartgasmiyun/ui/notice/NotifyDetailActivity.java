/*
 * Shows one notice in full: its title, content and time. It reads them from a ListBean passed in
 * the launching intent under the key "detail_bean". The header title is fixed text, and the back
 * icon acts like the system back button.
 */
package com.jalvarel.smartgasmiyun.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.netbean.NoticeListResBean;

public class NotifyDetailActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        ButterKnife.bind(this);
        tvTitle.setText("通知详情");
        Intent intent = getIntent();
        if (intent != null){
            // The caller must put a Parcelable ListBean under "detail_bean"; that key links this
            // screen to whoever opens it.
            NoticeListResBean.ListBean listBean = intent.getParcelableExtra("detail_bean");
            tvNoticeTitle.setText(listBean.getTitle());
            tvContent.setText(listBean.getContent());
            tvTime.setText(listBean.getNoticeTime());
        }
    }

    @OnClick(R.id.im_title)
    public void onViewClicked() {
        // Goes through onBackPressed instead of finish, so the back icon behaves the same as the
        // system back key.
        onBackPressed();
    }
}
