package com.ralbetec.jalnoren.eshop.data.pay;

import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;

public interface PayDataSource {
    /** The pay data of a goods item, or null when the shop does not know it. */
    EshopPayDataBean getPayData(String goodsId);
}
