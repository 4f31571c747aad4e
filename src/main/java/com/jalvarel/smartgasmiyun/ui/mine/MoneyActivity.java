/*
 * Shows the wallet screen with a back arrow, a history link and a charge button. Clicks arrive
 * through MoneyActivity_ViewBinding: the back arrow calls the no-argument onViewClicked, and the
 * other two share the View overload, which picks the next activity by the clicked view's id.
 */
package com.jalvarel.smartgasmiyun.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;

public class MoneyActivity extends AppCompatActivity {

    @BindView(R.id.im_title)
    ImageView imTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        ButterKnife.bind(this);
        tvTitle.setText("我的钱包");
    }

    @OnClick(R.id.im_title)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.tv_history, R.id.btn_charge})
    public void onViewClicked(View view) {
        // Any id other than the two listed falls through and does nothing.
        switch (view.getId()) {
            case R.id.tv_history:
                startActivity(new Intent(this,ChargeHistoryActivity.class));
                break;
            case R.id.btn_charge:
                startActivity(new Intent(this,ChargeActivity.class));
                break;
        }
    }
}
