/*
 * Stand-in for the order-center SDK's presenter: the VIP packages come from the replacement server
 * (GET <SERVER_BASE_URL>ordercenter/vip_super_package, stubs/stubserver), and the answer or the
 * failure reaches the callback on the main thread.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VipModelPresenter {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VipModelPresenter(Object view) {
    }

    public void getVipSuperPackage(IPackageAndPayChannelCallback callback) {
        HttpUrl url = HttpUrl.parse(App.getMetaData().getString("SERVER_BASE_URL", "") + "ordercenter/vip_super_package");
        if (url == null) {
            mainHandler.post(() -> callback.fail(new ErrorEntity(-1, "no SERVER_BASE_URL")));
            return;
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.fail(new ErrorEntity(-1, e.toString())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        ErrorEntity error = new ErrorEntity(answer.code(), answer.message());
                        mainHandler.post(() -> callback.fail(error));
                        return;
                    }
                    VipPackageAndPayChannelListBean bean =
                            new Gson().fromJson(answer.body().string(), VipPackageAndPayChannelListBean.class);
                    mainHandler.post(() -> callback.getVipPackageAndPayChannel(bean));
                } catch (RuntimeException e) {
                    mainHandler.post(() -> callback.fail(new ErrorEntity(-1, e.toString())));
                }
            }
        });
    }
}
