/*
 * Backs the product-detail carousel, creating an image or a video item view per entry from each
 * bean's item type and binding the bean to it. setItems replaces the list and triggers a full
 * rebind. Only position 0 may get the floating preview button, shown or hidden on each bind
 * according to previewEnabled and styled from the goods-detail config. Taps on the button and taps
 * on any item both reach the single OnItemClickListener with the item's position, view and bean.
 */
package com.ralbetec.jalnoren.eshop.detail.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.bean.config.CommonConfigBean;
import com.ralbetec.jalnoren.eshop.detail.bean.EshopDetailItemBean;
import com.ralbetec.jalnoren.eshop.manager.ConfigManager;
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper;
import com.ralbetec.jalnoren.eshop.widget.BaseItemView;
import com.ralbetec.jalnoren.eshop.widget.ImageItemView;
import com.ralbetec.jalnoren.eshop.widget.VideoItemView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 商品详情，轮播图
 */
public class DetailItemAdapter extends RecyclerView.Adapter<DetailItemAdapter.ItemViewHolder> {
    /**
     * Read by getItem, getItemCount and getItemViewType; null until the first setItems, which the
     * count treats as empty.
     */
    public List<EshopDetailItemBean> items;
    public OnItemClickListener itemClickListener;
    /**
     * Checked only when binding position 0; a change takes effect on the next bind of that
     * position.
     */
    public Boolean previewEnabled = false; // 试玩按钮开关

    public interface OnItemClickListener {
        /**
         * bean comes from getItem, so it is null if the position is no longer inside items when
         * the tap happens.
         */
        void onItemClick(int position, BaseItemView itemView, EshopDetailItemBean bean);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull @NotNull BaseItemView itemView) {
            super(itemView);
        }
    }

    public void setItems(List<EshopDetailItemBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    // 设置试玩按钮控制开关
    public void setPreviewEnabled(Boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    /**
     * 设置试玩按钮
     */
    public final void setupPreviewButton(View view) {
        // Styles an inflated preview-button layout and pins it to the bottom-left of its parent.
        CommonConfigBean.DetailConfigBean content = ConfigManager.getInstance().getConfig().getGoodsDetailConfig();

        ImageView ivPreview = view.findViewById(R.id.iv_preview);
        AutoTextView tvPreview = view.findViewById(R.id.tv_preview);

        // 背景图
        String imgPreview = content.getPreviewBtnImg();
        // With an empty image URL no load is made and the layout's own background stays.
        if (!TextUtils.isEmpty(imgPreview)) {
            ImageLoadHelper.loadImage(ivPreview, imgPreview);
        }

        // 文字颜色
        try {
            // A null or unparseable colour string makes parseColor throw; the catch keeps the
            // layout's default text colour and the rest of the setup still runs.
            String textColor = content.getPreviewBtnTxtColor();
            int color = Color.parseColor(textColor);
            tvPreview.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 固定在首图左下角
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules only take effect when the view is added to a parent that applies
        // RelativeLayout rules.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ItemViewHolder holder, int position) {
        // Safe because onCreateViewHolder only ever creates BaseItemView subclasses.
        BaseItemView itemView = (BaseItemView) holder.itemView;
        try {
            itemView.setData(getItem(position));
            // item点击事件: set on every bind, before the preview-button returns below, so a recycled
            // view reports this position.
            itemView.setOnClickListener(v -> dispatchItemClick(position, itemView, v));

            // Every bind of position 0 inflates a fresh button layout, but it is only added when
            // no button is already in the item view.
            if (position == 0) {
                // 首图
                View view = View.inflate(itemView.getContext(), R.layout.eshop_preview_button, null);

                if (previewEnabled) {
                    // 试玩按钮已经存在
                    AutoRelativeLayout clPreview = itemView.findViewById(R.id.rl_btn_preview);
                    // A recycled first-image view already holds the button from an earlier bind,
                    // so it is shown again instead of adding a second one.
                    if (clPreview != null) {
                        clPreview.setVisibility(View.VISIBLE);
                        return;
                    }

                    // 初始化试玩按钮样式
                    setupPreviewButton(view);

                    // 添加试玩按钮并设置点击事件
                    itemView.addView(view);
                    // The lambda captures the position from this bind, so the callback reports
                    // that position even if the list shifts later.
                    view.setOnClickListener(v -> dispatchPreviewClick(position, itemView, v));
                    view.setVisibility(View.VISIBLE);
                    return;

                } else {
                    // 试玩按钮控制开关关闭逻辑
                    AutoRelativeLayout clPreview = itemView.findViewById(R.id.rl_btn_preview);
                    // Hides a button left from an earlier bind while the switch is off; the whole
                    // item stays clickable.
                    if (clPreview != null) {
                        clPreview.setVisibility(View.GONE);
                    }
                }

            } else {
                // 非首图
                AutoRelativeLayout clPreview = itemView.findViewById(R.id.rl_btn_preview);
                // Recycled views can move from position 0 to another position, so any button they
                // carry is hidden here.
                if (clPreview != null) {
                    clPreview.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing for an empty adapter or a position past the end; negative
     * positions are not checked.
     */
    public final EshopDetailItemBean getItem(int position) {
        if (items == null) return null;
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Any failure, such as a null list or a bad index, is logged and gives type 0, which
            // creates an image view.
            return items.get(position).getItemType();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 试玩点击回调
     */
    private void dispatchPreviewClick(int itemPosition, BaseItemView targetView, View clickedView) {
        if (itemClickListener != null) {
            // 复用现有的点击回调
            itemClickListener.onItemClick(itemPosition, targetView, getItem(itemPosition));
        }
    }

    /**
     * item点击回调
     */
    private void dispatchItemClick(int adapterPosition, BaseItemView targetView, View clickedView) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterPosition, targetView, getItem(adapterPosition));
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @NonNull
    @NotNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        BaseItemView itemView;
        // Type 0 gives an image view; every other type value gives a video view.
        if (viewType == 0) {
            itemView = new ImageItemView(parent.getContext());
        } else {
            itemView = new VideoItemView(parent.getContext());
        }
        return new ItemViewHolder(itemView);
    }
}
