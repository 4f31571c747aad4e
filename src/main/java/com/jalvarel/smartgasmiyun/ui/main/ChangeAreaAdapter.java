/*
 * Renders a list of ProjectInfo as rows showing each project's name and reports row taps to an
 * optional listener. setProjects replaces the list and redraws every row. The click listener may
 * be set before or after the data, because it is read only when a row is tapped.
 */
package com.jalvarel.smartgasmiyun.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvarel.smartgasmiyun.R;
import com.jalvarel.smartgasmiyun.base.BaseRecyclerAdapter;
import com.jalvarel.smartgasmiyun.netbean.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private BaseRecyclerAdapter.OnItemClickListener<ProjectInfo> itemListener;

  private Context context;

  private List<ProjectInfo> projects = new ArrayList<>();

  public ChangeAreaAdapter(Context context) {
    this.context = context;
  }

  public void setBaseRecyclerListener(
          BaseRecyclerAdapter.OnItemClickListener<ProjectInfo> itemListener) {
    this.itemListener = itemListener;
  }

  /**
   * Keeps the caller's list itself rather than a copy, and accepts null, in which case
   * getItemCount returns 0 and no row is bound.
   */
  public void setProjects(List<ProjectInfo> projects) {
    this.projects = projects;
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ChangeAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_change_area,parent,false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast below holds because onCreateViewHolder only ever creates ChangeAreaViewHolder.
    final ProjectInfo project = projects.get(position);
    // Null entries get no text and no click listener.
    if (project != null) {
      ((ChangeAreaViewHolder) holder).tvChangeName.setText(project.projectName);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Checked at click time, so taps made before setBaseRecyclerListener is called are
          // ignored.
          if (itemListener != null) {
            itemListener.onItemClick(v,project);
          }
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return projects == null ? 0 : projects.size();
  }

  static class ChangeAreaViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_area) TextView tvChangeName;

    public ChangeAreaViewHolder(View itemView) {
      super(itemView);
      // The layout item_change_area must contain tv_area, or binding throws while the holder is
      // being constructed.
      ButterKnife.bind(this,itemView);
    }
  }
}
