/*
 * Builds the pay data for one goods id from the details EshopRemoteManager returns and the modules
 * the current account has purchased. get, getInstance and create all return the same instance.
 * getPayData returns null when no details are found. Otherwise it fills the names, prices and ids,
 * then works out the pay state, the limited-free flag, the user type and the local free-try
 * config. For goods type 1 it also lists the type-0 goods among its modules that are already
 * bought.
 */
package com.ralbetec.jalnoren.eshop.data.factory;

import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.bean.home.GoodsFreeConfigBean;
import com.ralbetec.jalnoren.eshop.data.pay.PayDataSource;
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.manager.EshopRemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a goods item's pay data from its served details and the account's purchased modules.
 */
public class PayDataFactory implements PayDataSource {
    private static final PayDataFactory instance = new PayDataFactory();

    public static PayDataFactory get() {
        return instance;
    }

    public static PayDataFactory getInstance() {
        return instance;
    }

    public PayDataSource create() {
        return this;
    }

    @Override
    public EshopPayDataBean getPayData(String goodsId) {
        ProductDetailBean detail = EshopRemoteManager.getProductDetailByGoodsId(goodsId);
        if (detail == null) {
            return null;
        }
        // Read from whichever account source is set at this moment.
        List<String> purchased = AccountDataFactory.get().create().getPurchasedModule();
        // A missing module list counts as empty, which also keeps the goods out of pay state 3.
        List<String> modules = detail.getModuleIDList() == null ? new ArrayList<>() : detail.getModuleIDList();
        EshopPayDataBean bean = new EshopPayDataBean();
        bean.setGoodId(goodsId);
        bean.setRxGoodsId(goodsId);
        bean.setGoodsName(detail.getGoodsName());
        bean.setModuleId(detail.getModuleId());
        bean.setSku(detail.getInAppProductID());
        bean.setPrice(detail.getPrice());
        bean.setOriginPrice(detail.getOriginalPrice());
        bean.setOriginGoodsType(detail.getGoodsType());
        bean.setDiscountType(detail.getDiscountType());
        bean.setModuleIdList(new ArrayList<>(modules));
        // Pay state is 3 when every module is purchased, else 10 when discountType is not -1, else
        // 0. Example: modules [a, b] with purchased [a, b, c] gives 3; purchased [a] with
        // discountType 2 gives 10.
        bean.setPayState(!modules.isEmpty() && purchased.containsAll(modules) ? 3 : detail.getDiscountType() != -1 ? 10 : 0);
        GoodsFreeConfigBean free = detail.getGoodsFreeConfig();
        long now = System.currentTimeMillis();
        // Limited free only for freeType 0 and only while now lies inside the window, with both
        // ends inclusive. For start 100 and end 200, the goods are free at 100 and at 200 but not
        // at 201.
        bean.setLimitFree(free != null && free.getFreeType() == 0 && now >= free.getStartDate() && now <= free.getEndDate());
        // userType falls back to 0 when no free config is served.
        bean.setUserType(free == null ? 0 : free.getUserTag());
        bean.setLocalFreeConfig(FreeTryManager.getInstance().getGameFreeConfig(goodsId));
        if (detail.getGoodsType() == 1) {
            List<ProductDetailBean> bought = new ArrayList<>();
            for (String module : modules) {
                for (ProductDetailBean part : EshopRemoteManager.getDetailByModuleId(module)) {
                    // Keeps a part only if it is not this same object (identity check), is of type
                    // 0, is not already listed, and has all its modules purchased. contains uses
                    // equals, so a part found through two shared modules is added once.
                    if (part != detail && part.getGoodsType() == 0 && !bought.contains(part)
                            && part.getModuleIDList() != null && purchased.containsAll(part.getModuleIDList())) {
                        bought.add(part);
                    }
                }
            }
            bean.setPurchasedDataList(bought);
        }
        return bean;
    }
}
