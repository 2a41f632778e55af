/*
 * Holds a CommonGoodsItemView; the constructor's parameter type backs the cast in bind, which
 * hands the goods data to the view.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.bean.home.GoodsData;

public class CommonGoodsViewHolder extends RecyclerView.ViewHolder {
    public CommonGoodsViewHolder(@NonNull CommonGoodsItemView itemView) {
        super(itemView);
    }

    public void bind(GoodsData data) {
        ((CommonGoodsItemView) itemView).setData(data);
    }
}
