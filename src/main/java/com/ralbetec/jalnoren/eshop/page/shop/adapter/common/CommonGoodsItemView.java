/*
 * Displays one shop goods tile in a big or small layout: background and product images, name,
 * price pill, struck-through original price, tag icon and action button. setData looks up pay
 * data, cached product detail and style and common config by goods id, then updatePriceData copies
 * prices into goodsData and recomputes tagStatus through the listener. It then either starts a
 * store product request or calls refreshData, which rebinds the name, price text and tag style.
 * Attaching subscribes to the "HOME_REFRESH_ACTION" RxBus stream and re-syncs pay data, and
 * detaching unsubscribes. goodsData, payData, tagStatus and the isRefreshing and
 * needsPurchaseCheck flags are shared by all of these paths.
 */
package com.ralbetec.jalnoren.eshop.page.shop.adapter.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.ShopCallback;
import com.ralbetec.jalnoren.eshop.ShopManager;
import com.ralbetec.jalnoren.eshop.analyse.EshopAioManager;
import com.ralbetec.jalnoren.eshop.analyse.SharjahEventManager;
import com.ralbetec.jalnoren.eshop.bean.EshopPayDataBean;
import com.ralbetec.jalnoren.eshop.bean.ProductDetailBean;
import com.ralbetec.jalnoren.eshop.bean.config.CommonConfigBean;
import com.ralbetec.jalnoren.eshop.bean.config.GoodsStyleConfigBean;
import com.ralbetec.jalnoren.eshop.bean.home.GoodsData;
import com.ralbetec.jalnoren.eshop.data.factory.PayDataFactory;
import com.ralbetec.jalnoren.eshop.freetry.FreeTryManager;
import com.ralbetec.jalnoren.eshop.freetry.interfaces.FreeTryCallback;
import com.ralbetec.jalnoren.eshop.manager.ConfigManager;
import com.ralbetec.jalnoren.eshop.manager.ImageLoadHelper;
import com.ralbetec.jalnoren.eshop.manager.ProductDetailCache;
import com.ralbetec.jalnoren.eshop.page.shop.adapter.GoodsActionListener;
import com.ralbetec.jalnoren.eshop.page.shop.bean.Action;
import com.ralbetec.jalnoren.eshop.page.shop.view.BaseGoodsItemView;
import com.ralbetec.jalnoren.eshop.utils.ColorUtils;
import com.ralbetec.jalnoren.eshop.utils.CommonUtil;
import com.ralbetec.jalnoren.eshop.utils.EshopLogUtil;
import com.ralbetec.jalnoren.eshop.utils.TextViewUtil;
import com.ralbetec.jalnoren.eshop.utils.UIUtils;
import com.ralbetec.jalnoren.utils.RxBus;
import com.superdo.magina.autolayout.AutoLayoutHelper;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通用商品项 View，按大/小样式展示商品图、价格、标签和按钮。
 */
public class CommonGoodsItemView extends BaseGoodsItemView {

    /**
     * Log tag used by requestBackendGoodsInfo.
     */
    public static final String TAG = "CommonGoodsItemView";

    /**
     * 已购商品信息只请求一次
     */
    public boolean needsPurchaseCheck = true;

    /**
     * Set only by the three-argument constructor; it receives both click actions and computes
     * tagStatus, and refreshData returns at once while it is null.
     */
    public GoodsActionListener listener;

    /**
     * Looked up from PayDataFactory by goods id and may be null, in which case updatePriceData
     * only logs and changes nothing on screen.
     */
    public EshopPayDataBean payData;
    /**
     * Read from ProductDetailCache by module id and goods id; when it is null, bindGoodsName shows
     * goodsData's name and requestBackendGoodsInfo makes no request.
     */
    public ProductDetailBean productDetail;

    /**
     * Prices in this object are overwritten by updatePriceData and updateGoodsPrice, so it holds
     * the values currently shown.
     */
    public GoodsData goodsData;
    public boolean isBigStyle = false; //是不是大的样式

    /**
     * Values handled by applyTagStyle are 1 limited free, 2 and 3 purchased, 6 trial, 7 new, 8 hot
     * and 9 discount; 4 gets button text but no tag, and any other value hides the tag icon.
     */
    public int tagStatus = -1; //标签状态，通过适配器取值

    //订阅者
    public Subscription subscription;
    /**
     * Dereferenced without a null check by loadImages, applyPriceStyle and applyTagStyle, so
     * setData must run before those.
     */
    public GoodsStyleConfigBean.ConfigBean styleConfig;//商品属性配置
    public CommonConfigBean commonConfig;//公共配置

    //商城回调
    public ShopCallback callback;

    //是不是在刷新数据，避免循环刷新
    public boolean isRefreshing = false;

    // ==================== 子 view ====================
    public ImageView image;
    public ImageView productImage;
    public AutoTextView goodsNameText;
    public AutoTextView priceDesText;

    public ImageView tagImage;
    public AutoTextView goodsOriginPrice;
    public AutoTextView goodsPrice;
    public View rootView;
    public RelativeLayout llPrice;
    public AutoTextView goodsDiscountText;
    public ImageView btnImage;
    public ImageView goodsItemErrorImg;
    public View goodsItemErrorLayout;

    /**
     * Shown by the error layout when the product image fails to load.
     */
    public int defaultImageRes; //默认图
    /**
     * Shown in the background ImageView while the background URL loads.
     */
    public int placeholderRes; //占位图

    /**
     * Does not call initViews or bindClickListeners, so the child view fields and listener stay
     * unset with this constructor.
     */
    public CommonGoodsItemView(@NonNull Context context) {
        super(context);
    }

    public CommonGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonGoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * isBigStyle must be assigned before initViews because it picks the layout and placeholder;
     * the shop callback is read once here and kept for the view's lifetime.
     */
    public CommonGoodsItemView(@NonNull Context context, boolean isBigStyle, GoodsActionListener listener) {
        super(context);
        this.isBigStyle = isBigStyle;
        this.listener = listener;
        this.callback = ShopManager.INSTANCE.getCallback();
        initViews();
        bindClickListeners();
    }

    /**
     * 初始化布局并缓存子 view 引用
     */
    public final void initViews() {
        // Big and small styles inflate different layouts, and both must contain every id looked up
        // below.
        int layoutId = isBigStyle ? R.layout.eshop_recycler_item_common_big : R.layout.eshop_recycler_item_common_small;
        View.inflate(getContext(), layoutId, this);
        // Turns off clipping so children may draw outside this view's bounds.
        setClipChildren(false);
        setClipChildren(false);

        image = findViewById(R.id.ivBg);
        productImage = findViewById(R.id.ivProduct);
        tagImage = findViewById(R.id.ivTag);
        goodsDiscountText = findViewById(R.id.eshop_goods_discount_txt);
        goodsNameText = findViewById(R.id.eshop_goods_name);
        llPrice = findViewById(R.id.llPrice);
        goodsOriginPrice = findViewById(R.id.eshop_goods_origin_price);
        goodsPrice = findViewById(R.id.eshop_goods_price);
        priceDesText = findViewById(R.id.tvPriceDes);
        rootView = findViewById(R.id.rootView);
        btnImage = findViewById(R.id.ivBtn);
        goodsItemErrorImg = findViewById(R.id.eshop_goods_item_error_img);
        goodsItemErrorLayout = findViewById(R.id.eshop_goods_item_error_layout);

        // The international build swaps in a different default image; the choice is fixed at
        // inflation time.
        placeholderRes = isBigStyle ? R.drawable.eshop_bg_item_big : R.drawable.eshop_ic_item_small;
        defaultImageRes = ShopManager.INSTANCE.isInternationalApp() ?
                R.drawable.eshop_ic_default_google : R.drawable.eshop_ic_default;
        goodsItemErrorImg.setImageResource(defaultImageRes);
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // The price pill sends the button action to the listener, while taps on rootView send the
        // item action.
        llPrice.setOnClickListener(this::onImageClick);
        UIUtils.INSTANCE.setButtonAni(rootView);
        rootView.setOnClickListener(this::onBuyClick);
    }

    private void onImageClick(View view) {
        // Debounces repeated taps; both handlers also ignore taps until setData or a refresh has
        // supplied goodsData and payData.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (goodsData != null && payData != null) {
            // Labels come from the current tagStatus, so the receiver sees the same text the view
            // maps for that state.
            listener.onButtonClick(rootView, tagStatus, payData, payData.getModuleId(), goodsData, getButtonText(), getTagText());
        }
    }

    private void onBuyClick(View view) {
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if (goodsData != null && payData != null) {
            listener.onItemClick(tagStatus, payData.getModuleId(), goodsData, view);
        }
    }


    /**
     * 订阅刷新事件，收到全部刷新或本商品的刷新时重新取数据并刷新
     */
    public final void registerRefreshListener() {
        // Guard against a second subscription when the view is attached again; unsubscribeRx
        // resets the field so a later attach can subscribe anew.
        if (subscription != null) {
            return;
        }

        // Events are delivered on the main thread because onNext updates views.
        subscription = RxBus.get().autoUnRegister(ShopManager.REFRESH_TAG, Action.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Action>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored; under Rx rules the stream ends after onError, and the
                    // field stays non-null until detach.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Action action) {
                        // Reacts to the refresh-all marker or to an event carrying this tile's
                        // goods id, and ignores everything else.
                        if (TextUtils.equals(action.getGoodsId(), ShopManager.REFRESH_ALL) || TextUtils.equals(action.getGoodsId(), goodsData.getGoodsId())) {
                            EshopLogUtil.test("RX-刷新数据的事件", JsonUtil.toJson(action));

                            // After refreshing purchase data, pay data is fetched again by goods
                            // id and the full price and tag update runs on it.
                            refreshPurchaseData();
                            if (goodsData == null) return;
                            payData = PayDataFactory.getInstance().create().getPayData(goodsData.getGoodsId());
                            updatePriceData();
                        }
                    }
                });
    }


    /**
     * 加载背景图和商品图
     */
    public final void loadImages() {
        // The big layout uses the big background URL and the small layout the small one; both come
        // from styleConfig.
        String bgUrl = isBigStyle ? styleConfig.getBigBgImg() : styleConfig.getSmallBgImg();

        ImageLoadHelper.loadWithPlaceholder(image, bgUrl, placeholderRes, new ImageLoaderListener() {
            @Override
            public void onError() {
                EshopAioManager.recordImageLoad(false, bgUrl + "_背景图_加载失败");
            }

            @Override
            public void onSuccess() {
                EshopAioManager.recordImageLoad(true, bgUrl + "_背景图_加载成功");
            }
        });

        //加载商品信息-图片
        String url = goodsData.getPicUrl();
        // goodsImg wins when non-empty; for example picUrl "a.png" with goodsImg "b.png" loads
        // "b.png", while an empty goodsImg keeps "a.png".
        if (!TextUtils.isEmpty(goodsData.getGoodsImg())) url = goodsData.getGoodsImg();
        // Effectively final copy so the anonymous listener can capture it for logging.
        String imageUrl = url;
        ImageLoadHelper.loadWithListener(productImage, imageUrl, null, new ImageLoaderListener() {
            @Override
            public void onError() {
                // The error overlay appears on failure and is hidden again on success, so a
                // recycled tile clears a previous failure. No placeholder is passed for the
                // product image.
                goodsItemErrorLayout.setVisibility(VISIBLE);
                EshopAioManager.recordImageLoad(false, imageUrl + "_商品图_加载失败");
            }

            @Override
            public void onSuccess() {
                goodsItemErrorLayout.setVisibility(GONE);
                EshopAioManager.recordImageLoad(true, imageUrl + "_商品图_加载成功");
            }
        });
    }

    @Override
    public void reportPurchased() {
        // Reports only when originGoodsType is 1 and a purchased list exists, and only its first
        // entry; any exception is logged and swallowed.
        try {
            if (payData != null && payData.getOriginGoodsType() == 1) {
                List<ProductDetailBean> list = payData.getPurchasedDataList();
                if (list == null) return;
                Iterator<ProductDetailBean> iterator = list.iterator();
                if (iterator.hasNext()) {
                    //只上报第一条
                    ProductDetailBean next = iterator.next();
                    // Capacity four matches the four keys put below.
                    HashMap<String, String> params = new HashMap<>(4);
                    params.put("productId", payData.getRxGoodsId());
                    params.put("productName", payData.getGoodsName());
                    params.put("purchaseProductId", String.valueOf(next.getGoodsID()));
                    params.put("purchaseProductName", next.getGoodsName());
                    SharjahEventManager.get().recordPurchasedShow(params);
                }
            }
        } catch (Exception e) {
            EshopLogUtil.test("sendPurchased:报错" + e.getMessage());
        }
    }

    /**
     * Formats as price tag, space, amount; for example tag "$" and price "4.99" give "$ 4.99". The
     * original price line is hidden unless isShowOriginPrice is set.
     */
    public final void updatePriceText() {
        if (goodsData != null) {
            if (goodsData.isShowOriginPrice()) {
                goodsOriginPrice.setVisibility(VISIBLE);
                String originPriceText = goodsData.getPriceTag() + " " + goodsData.getOriginPrice();
                goodsOriginPrice.setText(originPriceText);
            } else {
                EshopLogUtil.test("商品名：" + goodsData.getGoodsName());
                goodsOriginPrice.setVisibility(GONE);
            }
            String priceText = goodsData.getPriceTag() + " " + goodsData.getPrice();
            goodsPrice.setText(priceText);
        }
    }

    /**
     * Needs goodsData to be set; onAttachedToWindow calls it before updatePriceData so the tile
     * re-reads pay data on every attach.
     */
    public final void loadPayData() {
        payData = PayDataFactory.getInstance().create().getPayData(goodsData.getGoodsId());
    }

    /**
     * 获取按钮文字
     */
    @Override
    @NonNull
    public String getButtonText() {
        // Unknown statuses, including 7, 8, 9 and -1, yield an empty string rather than null.
        String text = "";
        switch (tagStatus) {
            case 1:
                text = "限时免费";
                break;
            case 2:
            case 3:
                text = "立即前往";
                break;
            case 4:
                text = "购买按钮";
                break;
            case 6:
                text = "免费解锁";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * 获取标签文字
     */
    @Override
    @NonNull
    public String getTagText() {
        // Status 4 has button text but no tag text, and status 6 returns a different label than
        // getButtonText does.
        String text = "";
        switch (tagStatus) {
            case 1:
                text = "限免";
                break;
            case 2:
                text = "VIP购买";
                break;
            case 3:
                text = "内购购买";
                break;
            case 6:
                text = "限时免费";
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Resets the tile to the default buy look each time: buy-colour pill, visible price, hidden
     * description, button image and discount text. applyTagStyle calls it first so a recycled tile
     * carries no style from an earlier status. Each colour falls back to the given hex when the
     * config value is unusable, and the large corner radius rounds the pill ends fully.
     */
    public final void applyPriceStyle() {
        GradientDrawable priceBg = ShapeBuilder.newBuilder()
                .solidColor(ColorUtils.getColor(styleConfig.getBuyBtnColor(), "#75D0F9")).cornerRadius(99.0f)
                .build();
        goodsPrice.setTextColor(Color.parseColor(ColorUtils.getColor(styleConfig.getPriceTxtColor(), "#FFFFFF")));

        goodsPrice.setVisibility(View.VISIBLE);
        priceDesText.setTextColor(Color.parseColor(ColorUtils.getColor(styleConfig.getPriceTxtColor(), "#FFFFFF")));

        priceDesText.setVisibility(View.GONE);

        goodsOriginPrice.setTextColor(Color.parseColor(ColorUtils.getColor(styleConfig.getLinePriceTxtColor(), "#7A8280")));

        goodsOriginPrice.setStrikeThroughColor(Color.parseColor(ColorUtils.getColor(styleConfig.getLinePriceTxtColor(), "#7A8280")));

        goodsDiscountText.setTextColor(Color.parseColor(ColorUtils.getColor(styleConfig.getPriceTxtColor(), "#FFFFFF")));

        llPrice.setBackground(priceBg);
        tagImage.setVisibility(VISIBLE);
        btnImage.setVisibility(GONE);
        goodsDiscountText.setVisibility(GONE);
    }

    /**
     * 设置 View 数据
     *
     * @param data 商品数据
     */
    @Override
    public void setData(@NonNull GoodsData data) {
        // Order matters: goodsData must be set before the pay data lookup, and both configs before
        // updatePriceData, because the refresh path reads styleConfig and commonConfig; images
        // load last.
        super.setData(data);
        EshopLogUtil.test("-----------------设置或者刷新数据状态------------");

        this.goodsData = data;
        payData = PayDataFactory.getInstance().create().getPayData(goodsData.getGoodsId());
        productDetail = ProductDetailCache.Companion.getProductDetail(data.getModuleId(), data.getGoodsId());
        styleConfig = ConfigManager.getInstance().getStyleConfig(data.getStyleModule());
        commonConfig = ConfigManager.getInstance().getCommonConfig();
        updatePriceData();
        loadImages();
    }

    /**
     * 用支付数据更新价格和标签状态，再请求商品信息或直接刷新
     */
    public final void updatePriceData() {
        // With no pay data, the tile keeps whatever it showed before.
        if (payData != null) {

            // Copies pay prices into goodsData so updatePriceText renders them.
            goodsData.setOriginPrice(payData.getOriginPrice());
            goodsData.setPrice(payData.getPrice());

            //每次设置数据，都需要更新标签
            updateTagStatus();

            // When the callback asks for reloaded pay info and the product detail is cached, a
            // product request starts instead and this branch does not call refreshData itself.
            if (callback != null && callback.reloadPayInfo() && productDetail != null) {
                requestBackendGoodsInfo();
            } else {
                //不需要，直接刷新数据
                refreshData(false);
            }
        } else {
            EshopLogUtil.e("数据异常！！！！！！！");
        }
    }

    /**
     * 请求后台商品信息
     */
    public final void requestBackendGoodsInfo() {
        // Repeats the callback checks because it is public and may be called directly; without a
        // cached product detail no request is made.
        if (callback == null) return;
        if (!callback.reloadPayInfo()) return;
        if (productDetail == null) return;
        requestProductInfo(productDetail, payData.getSku());
        EshopLogUtil.d(TAG, "请求谷歌或者华为后台商品信息：" + JsonUtil.toJson(payData));
    }

    /**
     * 更新标签状态
     */
    public final void updateTagStatus() {
        // Needs listener, goodsData and payData all non-null.
        tagStatus = listener.getTagStatus(goodsData.getVersion(), goodsData.getMarkTag(), payData.isLimitFree(), payData);
    }

    /**
     * 按最新标签状态刷新商品名称、价格、标签和按钮
     *
     * @param forceRefresh 为 false 时总是刷新；为 true 时仅在标签状态变化时刷新
     */
    public final void refreshData(boolean forceRefresh) {
        // Because updatePriceData sets tagStatus just before calling this, it passes false to
        // force a rebind. With true, a status of 3 that stays 3 does nothing, while a change from
        // 3 to 6 rebinds everything.
        if (listener == null) return;
        int newStatus = listener.getTagStatus(goodsData.getVersion(), goodsData.getMarkTag(), payData.isLimitFree(), payData);
        if (!forceRefresh || newStatus != tagStatus) {
            // Re-entrancy guard. The flag is cleared after the try block even when binding throws,
            // because the exception is caught.
            if (isRefreshing) return;
            try {
                EshopLogUtil.d("刷新数据：商品名称是：" + payData.getGoodsName());
                isRefreshing = true;
                tagStatus = newStatus;
                bindGoodsName();
                updatePriceText();
                applyTagStyle(tagStatus);
            } catch (Exception e) {
                EshopLogUtil.test("refreshData" + e.getMessage());
            }
            isRefreshing = false;

            // 国际版已购内购商品，只请求一次已购信息
            if (!ShopManager.INSTANCE.isInternationalApp()) return;
            // Purchased-list lookup runs at most once per view instance, and only for
            // international builds, status 3 and originGoodsType 1. The flag is cleared before the
            // request, so a failed request is not retried.
            if (tagStatus != 3) return;
            if (payData.getOriginGoodsType() != 1) return;
            if (needsPurchaseCheck) {
                needsPurchaseCheck = false;
                requestPurchasedList(payData.getModuleIdList());
            }
        }
    }

    /**
     * 绑定商品名称
     */
    public final void bindGoodsName() {
        // The displayed name comes from productDetail, which is why updateGoodsPrice writes the
        // name back there; without a cached detail it is goodsData's own name.
        goodsNameText.setText(productDetail != null ? productDetail.getGoodsName() : goodsData.getGoodsName());
        if (styleConfig != null) {
            goodsNameText.setTextColor(ColorUtils.getGoodsNameColor(styleConfig.getGoodsNameColor()));
        }
        goodsNameText.setSelected(true);
        adjustGoodsNameSize();
    }

    /**
     * 商品名称多行时缩小字体
     */
    public final void adjustGoodsNameSize() {
        // Resets to 42 units first so the line count is measured at base size; the check is posted
        // so it runs after layout.
        goodsNameText.setUnitTextSize(42);
        goodsNameText.post(new Runnable() {
            @Override
            public void run() {
                // For example, a name that wraps to two lines at size 42 is shrunk to 32, and a
                // one-line name stays at 42.
                int line = TextViewUtil.getLineCount(goodsNameText);
                float factor = AutoLayoutHelper.getScale();
                float currentTextSize = (goodsNameText.getTextSize()) * factor;
                float baseTextSize = 42 * AutoLayoutHelper.getScale();
                if (currentTextSize >= baseTextSize) {
                    goodsNameText.setUnitTextSize(line > 1 ? 32 : 42);
                }
            }
        });
    }

    /**
     * 刷新不同标签的显示样式，包括标签的icon和背景，按钮的文字背景和样式
     *
     * @param status 标签对应的状态
     */
    public final void applyTagStyle(int status) {
        // Always starts from the baseline set by applyPriceStyle, so each case below changes only
        // what differs for its status.
        EshopLogUtil.test("刷新标签和按钮");
        tagImage.setVisibility(VISIBLE);
        applyPriceStyle();
        // pickNonEmpty prefers this goods-level icon and uses the config icon only when it is
        // empty.
        String iconUrl = goodsData.getTagImg();
        boolean showOriginPrice = goodsData.isShowOriginPrice();//控制原价线展示
        switch (status) {
            case 1://限时免费
                // Limited free: bought-colour pill, the price replaced by the limited-free text,
                // and the original price kept only in the small style when enabled.
                GradientDrawable priceBg = ShapeBuilder.newBuilder()
                        .solidColor(ColorUtils.getColor(styleConfig.getBoughtBtnColor(), "#57D571")).cornerRadius(99.0f)
                        .build();
                llPrice.setBackground(priceBg);

                int defaultIcon = ShopManager.INSTANCE.isInternationalApp() ?
                        R.drawable.eshop_ic_tag_free_oversea : R.drawable.eshop_ic_tag_free;
                ImageLoadHelper.loadWithFallback(tagImage, pickNonEmpty(commonConfig.getFreeTagIcon(), iconUrl), defaultIcon, defaultIcon);
                priceDesText.setVisibility(VISIBLE);
                priceDesText.setText(R.string.eshop_limit_free);
                goodsPrice.setVisibility(GONE);
                if (showOriginPrice && !isBigStyle) {
                    //小样式展示原价
                    goodsOriginPrice.setVisibility(View.VISIBLE);
                } else {
                    goodsOriginPrice.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                // Statuses 2 and 3: the price text becomes the enter label and the button image is
                // shown. The local drawable is set first so it is visible while the configured
                // icon loads.
                GradientDrawable boughtBg = ShapeBuilder.newBuilder()
                        .solidColor(ColorUtils.getColor(styleConfig.getBoughtBtnColor(), "#57D571")).cornerRadius(99.0f)
                        .build();
                llPrice.setBackground(boughtBg);

                goodsPrice.setText(R.string.eshop_enter);
                goodsOriginPrice.setVisibility(View.GONE);
                ImageLoadHelper.loadOrDefault(tagImage, commonConfig.getBoughtTagIcon(), R.drawable.eshop_ic_purchased);

                btnImage.setVisibility(VISIBLE);
                btnImage.setImageResource(R.drawable.ehop_ic_btn_paid);
                ImageLoadHelper.loadOrDefault(btnImage, styleConfig.getBoughtBtnIcon(), R.drawable.ehop_ic_btn_paid);
                break;
            case 6://试玩
                // Trial status -1 hides the tag and leaves the baseline buy style from
                // applyPriceStyle.
                FreeTryCallback callback = FreeTryManager.getInstance().getFreeTryInfo(payData.getRxGoodsId());
                int freeTryStatus = callback.getFreeTryStatus();
                if (freeTryStatus == -1) {//试玩状态未知，不显示标签
                    tagImage.setVisibility(INVISIBLE);
                    EshopLogUtil.test("试玩处理成普通按钮：商品信息是：" + payData.getGoodsName());
                    break;
                }
                GradientDrawable drawable_try = ShapeBuilder.newBuilder().solidColor(ColorUtils.getColor(styleConfig.getBoughtBtnColor(), "#57D571")).cornerRadius(99.0f)
                        .build();

                int default_try_icon;
                goodsPrice.setVisibility(VISIBLE);
                goodsPrice.setText(R.string.eshop_reward_txt);

                llPrice.setBackground(drawable_try);
                drawable_try.setColorFilter(null);
                if (ShopManager.INSTANCE.isInternationalApp()) {
                    //国际版
                    default_try_icon = R.drawable.eshop_ic_tag_free_try_oversea;
                } else {
                    default_try_icon = R.drawable.eshop_ic_tag_free_try;
                }

                ImageLoadHelper.loadWithFallback(tagImage, pickNonEmpty(commonConfig.getTrialTagIcon(), iconUrl), default_try_icon, default_try_icon);

                // Trial status 3 with no trial available greys the pill with a saturation of zero
                // and turns the price text grey.
                if (freeTryStatus == 3) {
                    if (!callback.isFreeTryAvailable()) {
                        EshopLogUtil.test("道具试玩并且道具不足");
                        //设置变灰
                        ColorMatrix imageMatrix = new ColorMatrix();
                        imageMatrix.setSaturation(0.0f);
                        drawable_try.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
                        goodsPrice.setTextColor(Color.parseColor("#818181"));
                    }
                }
                break;
            case 7://新品
                // New and hot tiles change only the tag icon and keep the baseline pill; the same
                // local holds the default icon for both cases.
                int defaultTagIcon;
                if (ShopManager.INSTANCE.isInternationalApp()) {
                    //国际版
                    defaultTagIcon = R.drawable.eshop_ic_tag_new_oversea;
                } else {
                    defaultTagIcon = R.drawable.eshop_ic_tag_new;
                }
                ImageLoadHelper.loadWithFallback(tagImage, pickNonEmpty(commonConfig.getNewTagIcon(), iconUrl), defaultTagIcon, defaultTagIcon);
                break;

            case 8://热点
                if (ShopManager.INSTANCE.isInternationalApp()) {
                    //国际版
                    defaultTagIcon = R.drawable.eshop_ic_tag_hot_oversea;
                } else {
                    defaultTagIcon = R.drawable.eshop_ic_tag_hot;
                }
                ImageLoadHelper.loadWithFallback(tagImage, pickNonEmpty(commonConfig.getHotTagIcon(), iconUrl), defaultTagIcon, defaultTagIcon);
                break;

            case 9://优惠
                // The local discount drawable is set at once and then used as both placeholder and
                // error image for the configured icon.
                int discountIcon = R.drawable.eshop_ic_tag_discount;
                tagImage.setImageResource(discountIcon);
                ImageLoadHelper.loadWithFallback(tagImage, pickNonEmpty(commonConfig.getDiscountTagIcon(), iconUrl), discountIcon, discountIcon);
                goodsDiscountText.setVisibility(VISIBLE);
                // Discount text is computed from the cached product detail, or without one from the
                // pay prices that updatePriceData copied into goodsData.
                String discount = productDetail != null
                        ? ProductDetailBean.Companion.calculateDiscount(productDetail.getOriginalPrice(), productDetail.getPrice())
                        : ProductDetailBean.Companion.calculateDiscount(goodsData.getOriginPrice(), goodsData.getPrice());
                goodsDiscountText.setText(discount);
                break;


            default:
                // INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift
                // between statuses.
                tagImage.setVisibility(INVISIBLE);
                break;
        }
    }

    /**
     * 解绑 RxBus 订阅，避免泄漏
     */
    public final void unsubscribeRx() {
        // Clearing the field lets registerRefreshListener subscribe again on the next attach.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        // A recycled or re-attached tile subscribes again and recomputes from fresh pay data, not
        // from what was bound earlier.
        super.onAttachedToWindow();
        registerRefreshListener();
        loadPayData();
        updatePriceData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribeRx();
    }


    /**
     * 更新价格、原价和商品名称后刷新
     *
     * @param price 格式化过小数点的金额
     */
    @Override
    public void updateGoodsPrice(@NonNull String price, @NonNull String originPrice, @NonNull String goodsName, boolean showOriginPrice, @NonNull String priceTag) {
        // Writes the formatted prices and name straight to the views, then stores them so the
        // later refresh renders the same values.
        super.updateGoodsPrice(price, originPrice, goodsName, showOriginPrice, priceTag);

        // For example, priceTag "$" with price "4.99" and originPrice "6.99" gives "$ 4.99" and "$ 6.99".
        String priceText = String.format("%s %s", priceTag, price);
        goodsPrice.setText(priceText);

        String originText = String.format("%s %s", priceTag, originPrice);
        goodsOriginPrice.setText(originText);
        goodsNameText.setText(goodsName);
        goodsOriginPrice.setVisibility(showOriginPrice ? VISIBLE : GONE);
        //名称同步到 ProductDetail 中，不然刷新名称时会被覆盖
        productDetail.setGoodsName(goodsName);
        // Stored in goodsData so updatePriceText, which runs inside refreshData, rebuilds price
        // text from these values.
        goodsData.setPrice(price);
        goodsData.setOriginPrice(originPrice);
        goodsData.setLocalPriceTag(priceTag);
        // Passing false forces the full rebind even though the tag status usually has not changed.
        refreshData(false);
    }

    public final String pickNonEmpty(String backend, String imgData) {
        // Returns the second argument unless it is null or empty, else the first; for example
        // ("cfg.png", "") gives "cfg.png" and ("cfg.png", "own.png") gives "own.png".
        return TextUtils.isEmpty(imgData) ? backend : imgData;
    }
}
