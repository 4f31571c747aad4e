/*
 * Shows a list of ProjectInfo entries passed in by the caller and returns the one the user taps.
 * The list arrives in the "extra_projects" extra and goes straight to ChangeAreaAdapter. Tapping a
 * row puts that project in "extra_project" and finishes with RESULT_OK, while the title icon
 * finishes without setting a result.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseActivity;
import com.jalvarel.smartgasmiyun.base.BaseRecyclerAdapter;
import com.jalvarel.smartgasmiyun.netbean.ProjectInfo;

import java.util.List;

public class ChangeAreaActivity extends BaseActivity {

  @BindView(R.id.recyclerView) RecyclerView   recyclerView;
  @BindView(R.id.tv_title) TextView     tv_title;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_area);

    // Must come after setContentView, since binding looks up views in the layout that was just
    // set.
    ButterKnife.bind(this);

    tv_title.setText("项目切换");
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    ChangeAreaAdapter adapter = new ChangeAreaAdapter(this);
    recyclerView.setAdapter(adapter);
    // This is null when the extra is missing, in which case the adapter reports zero items and the
    // list stays empty.
    List<ProjectInfo> projects = getIntent().getParcelableArrayListExtra("extra_projects");
    adapter.setProjects(projects);
    adapter.setBaseRecyclerListener(new BaseRecyclerAdapter
            .OnItemClickListener<ProjectInfo>() {

      @Override
      public void onItemClick(View v, ProjectInfo value) {
        // The launching intent is reused as the result, so the returned data carries the original
        // extras as well as the chosen project.
        Intent intent = getIntent();
        intent.putExtra("extra_project",value);
        setResult(RESULT_OK,intent);
        finish();
      }

      @Override
      public void onItemNetErrorClick(View v) {

      }
    });
  }

  @OnClick({ R.id.im_title}) public void onButtonClick(){
    finish();
  }

  @Override
  public void finish() {
    super.finish();
  }
}
