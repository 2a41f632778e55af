/*
 * Handles the outcome of a recommendation request held by a WMRRequestHolder. A good response is
 * kept in memory, saved on a work thread and applied. An error response or a failure falls back
 * first to the in-memory copy, then to the copy stored in shared preferences under the first
 * place's id, and ends the request when neither exists. The first non-null response in the process
 * also seeds WMRStateManager with the template, platform, market package and global config values,
 * and writes some of them to the babybuswmrsdk_config store.
 */
package com.ralbetec.jalnoren.wmrecommend.core.operational.logic;

import android.text.TextUtils;

import com.ralbetec.android.base.ContextProvider;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRSPUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRThreadUtil;
import com.ralbetec.jalnoren.wmrecommend.core.WMRCoreImpl;
import com.ralbetec.jalnoren.wmrecommend.core.bean.GlobalConfig;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ResultDataBean;
import com.ralbetec.jalnoren.wmrecommend.core.business.WMRStateManager;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IRequestCallback;

import java.util.HashMap;

public final class WMRRequestCallback implements IRequestCallback {
    /**
     * Shared with the caller: this class updates the holder's loading flag, processData and
     * cachedResult, so the holder carries state across success and fail calls.
     */
    public final WMRRequestHolder request;

    public WMRRequestCallback(WMRRequestHolder request) {
        this.request = request;
    }

    @Override
    public final void success(ResultDataBean bean) {
        boolean canSave = false;
        WMRLog.i(request.getLogTag(), "request SUCCESS");
        // A null response ends loading, closes processData and clears the stored copy for the
        // first place id; placeInfos must not be empty here. The in-memory cachedResult is left as
        // it was.
        if (bean == null) {
            WMRLog.i(request.getLogTag(), "bean == null");
            request.loading = false;
            if (request.processData != null) {
                request.processData.end();
                request.processData = null;
            }
            //请求返回数据为空，清除缓存数据
            WMRSPUtil.clear(ContextProvider.getAppContext(), "babybuswmrsdk_" + request.placeInfos.get(0).getPlaceId());
            return;
        } else {
            //首次成功时初始化全局配置
            WMRStateManager stateManager = WMRStateManager.getInstance();
            // Runs once per process: initialized is set before the config is read, so a later
            // response never overwrites these values, even when this one had no global config.
            if (!stateManager.initialized) {
                stateManager.initialized = true;
                stateManager.templateId = bean.getTemplateID();
                stateManager.trafficPlatformId = bean.getTrafficPlatFormID();
                WMRLog.i("WMR_源数据", "templateId:" + stateManager.templateId);
                WMRLog.i("WMR_源数据", "trafficPlatformId:" + stateManager.trafficPlatformId);
                stateManager.marketPackageNames = bean.getMarketPackageNameData();
                String globalConfig = bean.getGlobalConfig();
                if (!TextUtils.isEmpty(globalConfig)) {
                    WMRLog.i("WMR_源数据", "config:" + globalConfig);
                    GlobalConfig config = WMRGsonUtil.getGson().fromJson(globalConfig, GlobalConfig.class);
                    if (config == null) {
                        WMRLog.i("WMR_源数据", "globalConfig == null");
                    } else {
                        int reportInterval = config.getReportInterval();
                        // Only positive intervals are kept; for example, 0 or -5 leaves the
                        // current reportInterval and the stored value untouched.
                        if (reportInterval <= 0) {
                            WMRLog.i("WMR_源数据", "上报间隔<=0:" + reportInterval);
                        } else {
                            stateManager.reportInterval = reportInterval;
                            WMRSPUtil.putInt(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_REPORT_INTERVAL", reportInterval);
                        }
                        int disableDownload = config.getDisableDownload();
                        // Any value of 0 or more is accepted and stored; negative values are
                        // logged and ignored.
                        if (disableDownload < 0) {
                            WMRLog.i("WMR_源数据", "禁用下载apk的开关状态异常:" + disableDownload);
                        } else {
                            stateManager.disableDownload = disableDownload;
                            WMRSPUtil.putInt(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_DISABLE_DOWNLOAD", stateManager.disableDownload);
                        }
                        // The ad tag is shown only when isShowAdTag is exactly 1; null or any
                        // other value takes the else branch. An empty text falls back to the
                        // default label before it is sent to the UI callback and stored.
                        if (config.getIsShowAdTag() != null && config.getIsShowAdTag().intValue() == 1) {
                            String adTagText = config.getAdTagText();
                            if (TextUtils.isEmpty(adTagText)) {
                                adTagText = "广告";
                            }
                            if (WMRCoreImpl.getInstance().getConfig().getCallback() != null) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("adTagText", adTagText);
                                WMRCoreImpl.getInstance().getConfig().getCallback().updateUiData(map);
                            }
                            WMRSPUtil.putString(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_AD_TAG_TEXT", adTagText);
                            WMRSPUtil.putBoolean(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_IS_SHOW_AD_TAG", true);
                        } else {
                            // An empty map is sent to the UI callback, and the stored tag text and
                            // flag are reset.
                            if (WMRCoreImpl.getInstance().getConfig().getCallback() != null) {
                                HashMap<String, String> map = new HashMap<>();
                                WMRCoreImpl.getInstance().getConfig().getCallback().updateUiData(map);
                            }
                            WMRSPUtil.putString(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_AD_TAG_TEXT", "");
                            WMRSPUtil.putBoolean(ContextProvider.getAppContext().getApplicationContext(),
                                    "babybuswmrsdk_config", "WMR_IS_SHOW_AD_TAG", false);
                        }
                    }
                }
            }
            // Error data still counts for the one-time config above, but it is never saved or
            // applied; it falls through to the cache path.
            if (bean.isErrorData()) {
                WMRLog.i(request.getLogTag(), "错误数据");
            } else {
                canSave = true;
            }
        }
        if (canSave) {
            //保存数据
            request.cachedResult = bean;
            WMRThreadUtil.postWorkThread(new WMRDataSaveTask(request, bean));
            //应用本次数据
            request.applyResult(bean);
        } else {
            if (request.cachedResult == null) {
                // Preferences are read only when nothing is held in memory; when the parse yields
                // a bean, it is remembered, so later fallbacks skip this read.
                String jsonStringData = WMRSPUtil.getString(ContextProvider.getAppContext(), "babybuswmrsdk_" + request.placeInfos.get(0).getPlaceId(), "REQUEST_DATA", "");
                request.cachedResult = WMRGsonUtil.getGson().fromJson(jsonStringData, ResultDataBean.class);
            }
            //重用缓存数据
            if (request.cachedResult != null) {
                request.applyResult(request.cachedResult);
            } else {
                // With no cache anywhere, the request ends as in the null-bean case, without
                // applying a result.
                request.loading = false;
                if (request.processData != null) {
                    request.processData.end();
                    request.processData = null;
                }
            }
        }
    }

    @Override
    public final void fail(String message) {
        // The failure message is not used; the fallback order is the same as in the error-data
        // branch of success.
        if (request.cachedResult == null) {
            String jsonStringData = WMRSPUtil.getString(ContextProvider.getAppContext(), "babybuswmrsdk_" + request.placeInfos.get(0).getPlaceId(), "REQUEST_DATA", "");
            request.cachedResult = WMRGsonUtil.getGson().fromJson(jsonStringData, ResultDataBean.class);
        }
        //重用缓存数据
        if (request.cachedResult != null) {
            request.applyResult(request.cachedResult);
        } else {
            request.loading = false;
            if (request.processData != null) {
                request.processData.end();
                request.processData = null;
            }
        }
    }
}
