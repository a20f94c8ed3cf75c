/*
 * Shows a list of Img entries as a RecyclerView grid, with an optional header view taking adapter
 * position 0. Every adapter position is turned into a data index by subtracting headerCount, so a
 * header adds one to the count and only position 0 gets view type 1000. Binding writes the data
 * index into the item view's tag; a click reads that tag into selectedPosition and opens
 * MyGalleryImgActivity with it as the "position" extra. The items list is held by reference and
 * refilled in place by setData.
 */
package com.yandex.pictorial;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldarel.android.p1.R;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.setting.MyGalleryImgActivity;

import java.util.List;

/**
 * 图片网格适配器
 * 负责数据绑定、点击跳转到大图页以及可选头部视图
 *
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    // 数据源
    public final List items;

    // 可选头部视图（整段作为第一个 item 显示）
    public View headerView;

    // 绑定图片路径到 ImageView
    private void bindImage(int pos, ImageView imageView) {
        // pos is already a data index; items must contain Img objects, or this cast throws.
        Img item = (Img) items.get(pos);
        // A null item or an empty path skips loading and shows the gray placeholder instead.
        if (item != null && !StringUtils2.isEmpty(item.getImgPath())) {
            CoilImageLoader.loadRoundedImage(AppContextHolder2.getAppContext(), imageView, item.getImgPath(), R.drawable.img_bg_gray, 0.0F);
        } else {
            imageView.setImageResource(R.drawable.img_bg_gray);
        }
    }

    // 给每个网格项注册点击事件，点击后打开大图页
    private void attachClickListener(View itemView) {
        // Binding sets a new listener each time, replacing the one on a recycled view, and the
        // index is read from the tag at click time rather than captured here.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer data index set in onBindViewHolder, so with a header a
                // click on adapter position 3 stores 2.
                GalleryAdapter.this.selectedPosition = (int) v.getTag();
                GalleryAdapter.this.startPicImgActivity(getSelectedPosition());
            }
        });
    }

    /**
     * Used both as the Intent's class context and to start the activity.
     */
    public Context context;

    // 当前选中的条目下标
    public int selectedPosition = 0;
    /**
     * Only needed above API 28, where it supplies the scene transition options.
     */
    public Activity activity;

    /**
     * imgs is stored, not copied, so setData later clears and refills the caller's own list; a
     * null list makes the count 0 and setData do nothing.
     */
    public GalleryAdapter(Activity activity, Context ctx, List imgs) {
        this.items = imgs;
        this.context = ctx;
        this.activity = activity;
    }

    public int getDataItemCount() {
        return items != null ? items.size() : 0;
    }

    // 头部数量：有头部时为 1，否则为 0
    private int headerCount() { return headerView == null ? 0 : 1; }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // 提供创建头部视图的默认方法
    public View createHeaderView(ViewGroup parent) {
        // The header is inflated once and cached in headerView; later calls, and a header given
        // through setHeaderView, return that same view.
        if (headerView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            headerView = inflater.inflate(com.blackview.artorial.client.R.layout.pic_gallery_header, parent, false);
        }
        return headerView;
    }

    // 设置头部视图
    public void setHeaderView(View header) { this.headerView = header; }

    /**
     * True only for position 0 and only while a header exists; every other position is a data row.
     */
    public boolean isHeaderPosition(int position) { return headerView != null && position == 0; }

    public final void startPicImgActivity(final int pos) {
        try {
            Logger.d("MyGalleryAdapter", "startPicImgActivity");
            Intent intent = new Intent();
            intent.setFlags(805306368);
            intent.setClass(this.context, MyGalleryImgActivity.class);
            // The extra is the data index, not the adapter position, so it lines up with items
            // even when a header is shown.
            intent.putExtra("position", pos);
            // On API levels above 28 the start carries a scene transition bundle built from
            // activity; older levels start without it.
            if (Build.VERSION.SDK_INT > 28) {
                this.context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity).toBundle());
            } else {
                this.context.startActivity(intent);
            }
        } catch (Throwable th) {
            Logger.e("MyGalleryAdapter", "startPicImgActivity", th);
        }
    }

    @Override
    public int getItemCount() {
        try {
            // Data rows plus one slot for a header: 5 images with a header give 6.
            return getDataItemCount() + headerCount();
        } catch (Throwable th) {
            Logger.e("MyGalleryAdapter", "getItemCount", th);
            // A failure while counting is logged and the grid shows as empty.
            return 0;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // 1000 marks the header and matches the check in onCreateViewHolder; every other row is
        // type 0.
        return isHeaderPosition(position) ? 1000 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (isHeaderPosition(pos)) {
            return; // Header 已在创建时 inflate 完毕，无需绑定
        }
        // With a header, adapter position 3 becomes data index 2; without one, the two are equal.
        int dataPos = pos - headerCount();
        GridItemViewHolder grid = (GridItemViewHolder) holder;
        // The checkbox exists in the item layout but is always hidden in this adapter.
        grid.checkBox.setVisibility(View.GONE);

        // 绑定图片
        bindImage(dataPos, grid.image);
        // 设置 tag 便于点击获取索引
        grid.itemView.setTag(dataPos);
        attachClickListener(grid.itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1000 reuses the cached header from createHeaderView instead of inflating a new grid
        // cell.
        if (viewType == 1000) {
            return new HeaderViewHolder(createHeaderView(parent));
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(com.blackview.artorial.client.R.layout.pic_grid_item, parent, false);
        return new GridItemViewHolder(v);
    }

    /**
     * Clears and refills the shared list without notifying RecyclerView, so the caller has to
     * request a redraw afterwards.
     */
    public void setData(List data) {
        if (items != null) {
            items.clear();
            items.addAll(data);
        }
    }

    /**
     * Wraps the header view with nothing to bind; onBindViewHolder returns early for it.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) { super(itemView); }
    }

    // 网格项 ViewHolder（每个 item 的视图引用）
    public static final class GridItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view passed to super, kept as a final field for tagging and listener setup.
         */
        public final View itemView;
        public final ImageView image;
        public final CheckBox checkBox;
        public GridItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.image = view.findViewById(com.blackview.artorial.client.R.id.pic_grid_img);
            this.checkBox = view.findViewById(com.blackview.artorial.client.R.id.pic_grid_check);
        }
    }
}
