/*
 * Lets the user pick one of four search types from a dialog picker and enter a keyword, then
 * starts SearchListActivity with the chosen type code, the stored phone number and project id, and
 * the keyword. The picker callback stores the code in searchType and shows the label in
 * tv_search_type. The search button later reads both, so a type must be picked before a search can
 * start. onCreate must bind the views before any click handler runs.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * 按设备编号搜索
     */
    private static final int  TYPE_DEVICE_ID = 1;
    /**
     * 按小区搜索
     */
    private static final int TYPE_PROJECT_BUILDING = 2;
    /**
     * 按地址搜索
     */
    private static final int TYPE_PROJECT_ADDRESS = 3;
    /**
     * 按站名搜索
     */
    private static final int TYPE_PROJECT_NAME = 4;

    /**
     * Code of the picked type, taken from the TYPE_ constants. It stays 0 until the picker reports
     * a selection, and the search button never sends it before then because it first checks the
     * shown label.
     */
    private int searchType;

    @BindView(R.id.tv_search_type) TextView tv_search_type;
    @BindView(R.id.et_search_key) EditText et_search_key;
    @BindView(R.id.im_title) ImageView im_title;
    @BindView(R.id.tv_title) TextView tv_title;
    /**
     * Rebuilt on every tap of the type row. The picker callback indexes it with the selected row,
     * so it must keep the same order as the list handed to setPicker.
     */
    private List<SearchTypeOption> searchTypeOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Fills the @BindView fields; the title lines below would throw a NullPointerException
        // without it.
        ButterKnife.bind(this);
        im_title.setVisibility(View.VISIBLE);
        tv_title.setText("搜索");
    }

    @OnClick({R.id.im_title, R.id.ll_search_type, R.id.btn_start_search})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.im_title:
                finish();
                break;
            case R.id.ll_search_type:
                // The capacity of 3 is only an initial size; the list grows to hold all four
                // options.
                searchTypeOptions = new ArrayList<>(3);
                SearchTypeOption typeByDevice = new SearchTypeOption(TYPE_DEVICE_ID, "按设备编号搜索");
                SearchTypeOption typeByCommunity = new SearchTypeOption(TYPE_PROJECT_BUILDING, "按小区搜索");
                SearchTypeOption typeByAddress = new SearchTypeOption(TYPE_PROJECT_ADDRESS, "按地址搜索");
                SearchTypeOption typeByStation = new SearchTypeOption(TYPE_PROJECT_NAME, "按站名搜索");
                searchTypeOptions.add(typeByDevice);
                searchTypeOptions.add(typeByCommunity);
                searchTypeOptions.add(typeByAddress);
                searchTypeOptions.add(typeByStation);

                OptionsPickerView searchTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 is the row picked in the single-column picker: row 2, for
                        // example, gives TYPE_PROJECT_ADDRESS (3) and the label 按地址搜索. options2
                        // and options3 are ignored because only one level is set.
                        searchType = searchTypeOptions.get(options1).typeCode;
                        tv_search_type.setText(searchTypeOptions.get(options1).label);
                    }
                })
                        .setTitleText("请选择搜索的类型")
                        .setDividerColor(Color.TRANSPARENT)
                        .setTextColorCenter(Color.BLACK)
                        .setContentTextSize(20)
                        .isDialog(true)
                        .build();
                // Only the first level is set, so the dialog shows one column whose text comes
                // from getPickerViewText.
                searchTypePicker.setPicker(searchTypeOptions);
                searchTypePicker.show();
                break;
            case R.id.btn_start_search:
                // Both values come from SpUtil with an empty default. A missing phone number is
                // caught below, while an empty project id is passed on unchecked.
                String phone = SpUtil.getString("phone_number", "");
                String projectId = SpUtil.getString("project_id", "");
                // Trimmed, so a keyword made only of spaces counts as empty and is rejected.
                String keyWord = et_search_key.getText().toString().trim();
                // The shown label is used only to check whether a type was picked. The code sent on
                // is searchType.
                String searchTypeLabel = tv_search_type.getText().toString().trim();

                // Checks run in the order phone, type, keyword. The first one that fails shows a
                // toast and returns without starting the search.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(SearchActivity.this, "未能获取当前用户的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(searchTypeLabel)) {
                    Toast.makeText(SearchActivity.this, "请选择搜索类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(keyWord)) {
                    Toast.makeText(SearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // These extra keys must match the ones SearchListActivity reads in onCreate.
                Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
                intent.putExtra("key_word_type", searchType);
                intent.putExtra("search_phone", phone);
                intent.putExtra("search_project_id", projectId);
                intent.putExtra("key_word", keyWord);
                startActivity(intent);
                break;
        }
    }

    /**
     * Picker row model: typeCode is what the search sends, and label is both the row text and the
     * text copied into tv_search_type.
     */
    class SearchTypeOption implements IPickerViewData {
        public int typeCode;
        public String label;

        public SearchTypeOption(int typeCode, String label) {
            this.typeCode = typeCode;
            this.label = label;
        }

        @Override
        public String getPickerViewText() {
            return label;
        }
    }
}
