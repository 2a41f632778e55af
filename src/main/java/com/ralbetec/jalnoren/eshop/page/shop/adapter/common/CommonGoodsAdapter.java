/*
 * Shows the goods inside one group, building a large or normal item view from each goods item's
 * image type. Before binding, it copies the group's id, name and style module onto that item. The
 * goods list is read from the group once, at construction.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter.common;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.bean.home.GoodsData;
import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData;
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener;
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil;

import java.util.List;

/**
 * 图片布局的 Adapter
 */
public class CommonGoodsAdapter extends RecyclerView.Adapter<CommonGoodsViewHolder> {
    public GoodsGroupData group;
    public final List<GoodsData> goods;
    public final GoodsActionListener listener;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LARGE = 2;

    public CommonGoodsAdapter(GoodsGroupData group, GoodsActionListener listener) {
        this.group = group;
        this.goods = group.getGoodsData();
        this.listener = listener;
    }

    @NonNull
    @Override
    public CommonGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LARGE) {
            return new CommonGoodsViewHolder(
                    new CommonGoodsItemView(parent.getContext(), true, listener));
        } else {
            return new CommonGoodsViewHolder(
                    new CommonGoodsItemView(parent.getContext(), false, listener));

        }
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // An image type of 2 (TYPE_LARGE) gives a large item view; any other value, or a
            // failed lookup, counts as normal.
            return goods.get(position).getGoodImageType();
        } catch (Exception e) {
            EshopLogUtil.test("获取视图类型异常");
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonGoodsViewHolder holder, int position) {
        try {
            GoodsData data = goods.get(position);
            // The group fields are written into the shared GoodsData on every bind so the item
            // view can use them; a failure here is logged and the holder keeps whatever it showed
            // before.
            data.setGroupId(group.getAreaID());
            data.setGroupName(group.getAreaName());
            data.setStyleModule(group.getStyleModule());
            holder.bind(data);
        } catch (Exception e) {
            EshopLogUtil.test("onBindViewHolder:" + e.getMessage());
        }

    }

}
