/*
 * A frame layout standing for one navigation tab, holding the GoodsAreaTab it shows; data stays
 * null until setData is called.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.eshop.bean.home.GoodsAreaTab;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

/**
 * One tab of the navigation row, holding its tab data.
 */
public class BaseGoodsTabView extends AutoFrameLayout {
    private GoodsAreaTab data;

    public BaseGoodsTabView(Context context) {
        super(context);
    }

    public BaseGoodsTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GoodsAreaTab getData() {
        return data;
    }

    public void setData(GoodsAreaTab data) {
        this.data = data;
    }

    /**
     * A subclass can override this to mark a tab that cannot be selected.
     */
    public boolean isSelectable() {
        return true;
    }
}
