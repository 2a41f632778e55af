/*
 * Shows the shop page's list of goods groups, choosing a row view by type code: 1 banner, 0
 * navigation, 2 common goods, 3 footer and 4 placeholder. The constructor edits the caller's list
 * in place. When a navigation group has three or more tabs, the first banner group is removed.
 * When the list does not then start with a banner or navigation group, an empty placeholder group
 * is inserted at index 0. One footer row follows the groups, and all common goods views share one
 * recycled view pool for their inner rows.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.bean.home.GoodsGroupData;
import com.ralbetec.jalnoren.eshop.page.shop.view.BaseGoodsGroupView;
import com.ralbetec.jalnoren.eshop.page.shop.view.CommonGoodsView;
import com.ralbetec.jalnoren.eshop.page.shop.view.FootView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsBannerView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNavigationView;
import com.ralbetec.jalnoren.eshop.page.shop.view.GoodsNoBannerView;
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil;

import java.util.List;

/**
 * 商品组adapter
 */
public class FixGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<GoodsGroupData> goodsGroups;
    public final GoodsActionListener listener;
    // CommonGoodsView 共用的视图复用池
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    //是否显示轮播图
    public boolean showBanner = true;
    /**
     * Set only by addPlaceholderGroup when it inserts the empty group at index 0; position 0 then
     * uses view type 4.
     */
    public boolean noBanner = false;

    public FixGoodsAdapter(List<GoodsGroupData> groups, GoodsActionListener listener) {
        this.goodsGroups = groups;
        this.listener = listener;
        // Order matters: the banner decision and removal come before the placeholder check, which
        // looks at whatever group is first afterwards. Example: groups [2, 2] give showBanner
        // true, then become [placeholder, 2, 2] with noBanner true, showing as types 4, 2, 2 and
        // footer 3.
        showBanner = isNoTabGroup();
        if (!showBanner) {
            removeBannerGroup();
        }
        EshopLogUtil.test("FixGoodsAdapter：showBanner" + showBanner);
        addPlaceholderGroup();
        EshopLogUtil.test("FixGoodsAdapter：isNoBanner" + noBanner);
    }


    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        return recycledViewPool;
    }

    public final boolean isNoTabGroup() {
        for (GoodsGroupData goodsGroupData : goodsGroups) {
            if (goodsGroupData.getViewTypeCode() == 0) {
                List<?> areaTab = goodsGroupData.getAreaTab();
                // A navigation group with 3 or more tabs turns the banner off; one with 2 tabs or
                // a null tab list does not count.
                if (areaTab != null && areaTab.size() >= 3) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer at index size; three groups give four rows.
        return goodsGroups == null ? 0 : goodsGroups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the placeholder at index 0 gets type 4 whatever its own type code is.
        if (position == 0 && noBanner) {//占位布局
            return 4;
        }
        if (position == goodsGroups.size()) {
            return 3;
        }
        if (position < goodsGroups.size()) {
            return goodsGroups.get(position).getViewTypeCode();
        }
        return -1;
    }

    public boolean isNoBanner() {
        return noBanner;
    }

    public final void removeBannerGroup() {
        for (GoodsGroupData data : goodsGroups) {
            if (data.getViewTypeCode() == 1) {
                // Breaking right after the removal stops the for-each loop from advancing over the
                // changed list, which would throw ConcurrentModificationException.
                goodsGroups.remove(data);
                break;
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof GoodsViewHolder) {
                // The footer row at index size has no group and is left unbound.
                if (position < goodsGroups.size()) {
                    ((GoodsViewHolder) holder).bind(goodsGroups.get(position));
                }
            }
        } catch (Exception e) {
            EshopLogUtil.logException(e);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EshopLogUtil.test("onCreateViewHolder" + viewType);
        View itemView;
        Context context = parent.getContext();

        switch (viewType) {
            case 1:
                // Banner and navigation rows exclude each other: whichever one the showBanner
                // setting rules out gets an empty View.
                if (showBanner) {
                    itemView = new GoodsBannerView(context, listener);
                } else {
                    itemView = new View(context);
                }
                break;
            case 0:
                if (!showBanner) {
                    itemView = new GoodsNavigationView(context, listener);
                } else {
                    itemView = new View(context);
                }
                break;
            case 2:
                CommonGoodsView groupView = new CommonGoodsView(context, listener);
                // The shared pool lets inner item views be reused across all common goods groups.
                groupView.setRecycledViewPool(recycledViewPool);
                itemView = groupView;
                break;
            case 3:
                itemView = new FootView(context, listener);
                break;
            case 4:
                itemView = new GoodsNoBannerView(context, listener);
                break;
            default:
                itemView = new View(context);
                break;
        }
        return new GoodsViewHolder(itemView);
    }


    public final void addPlaceholderGroup() {
        //检查商品数据是否为空
        if (goodsGroups != null && !goodsGroups.isEmpty()) {
            GoodsGroupData firstGoodsGroup = goodsGroups.get(0);
            //判断第一个布局是否为轮播图或者导航组件布局
            if (firstGoodsGroup.getViewTypeCode() == 0
                    || firstGoodsGroup.getViewTypeCode() == 1) {
                return;
            }
        }
        //不是以上布局则，添加占位数据
        if (goodsGroups != null) {
            goodsGroups.add(0, new GoodsGroupData());
        }
        noBanner = true;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(GoodsGroupData data) {
            // Only BaseGoodsGroupView rows take data; plain empty Views are skipped.
            if (itemView instanceof BaseGoodsGroupView) {
                ((BaseGoodsGroupView) itemView).setData(data);
            }
        }

    }

}
