/*
 * Feeds a RecyclerView with picked photo paths plus one trailing "add" tile, capped at seven
 * items. getItemViewType decides for each position whether a cell is the add tile (type 1) or a
 * photo (type 2). onCreateViewHolder inflates the matching layout, and onBindViewHolder loads a
 * photo with Glide only for type 2 cells. The adapter stores the caller's list reference, so
 * counts and types are computed from that list on every call.
 */
package com.jalvarel.smartgasmiyun.ui.repair;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvarel.smartgasmiyun.App;
import com.jalvarel.smartgasmiyun.R;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter{

    private ArrayList<String> imagePaths;

    public PhotoAdapter(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      loadImage((PhotoViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent,viewType);
    }

    /**
     * Only types 1 and 2 get a layout; any other type reaches PhotoViewHolder with a null view.
     */
    public PhotoViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            //添加图片按钮
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add, parent, false);
                break;
            //相册图片
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
                break;
            default:
                break;
        }
        return new PhotoViewHolder(view);
    }
    public void loadImage(PhotoViewHolder holder, int position) {
        // Add tiles get no binding and show their layout as inflated. Photos load from the file
        // path, center-cropped, with a 10% thumbnail shown first, the launcher icon while loading
        // and ic_back on error.
        if (getItemViewType(position) == 2) {
            Uri uri = Uri.fromFile(new File(imagePaths.get(position)));
            Glide.with(App.getInstance())
                    .load(uri)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_back)
                    .into(holder.imageView);
        }
    }
    @Override
    public int getItemCount() {
        // Example: 3 paths give 4 items, which are 3 photos plus the add tile. With 7 or more
        // paths the count is 7, so the add tile is not shown and only the first seven photos
        // appear.
        int size = imagePaths.size() + 1;
        return size > 7 ? 7 : size;//最多显示七项
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last path is the add tile. For example, with 2 paths position 2
        // is type 1, and positions 0 and 1 are type 2.
        if (position == imagePaths.size() && position != 7) {
            return 1;
        } else {
            return 2;
        }
    }


    public static class PhotoViewHolder extends RecyclerView.ViewHolder{
       private ImageView imageView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            // If the inflated layout has no im_item view this field is null; loadImage reads it
            // only for type 2 cells.
            imageView=itemView.findViewById(R.id.im_item);
        }
    }
}
