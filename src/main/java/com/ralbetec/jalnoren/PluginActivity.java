/*
 * A game activity that adds media, key-chain and activity-result handling on top of
 * FrameworkActivity. onCreate starts AppKeyManager after the base setup. Resume, pause and destroy
 * drive MediaPlayerUtil before the base class runs. Activity results for request codes 8402 and
 * 8420 become game callbacks or install analytics, and permission results go to
 * RequestPermissionResultManager.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jalnoren.app.App;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public class PluginActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppKeyManager.get().startUp();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Key-chain init is handed to ThreadManager.run on every resume, and any exception it
        // throws is printed.
        updateKeyChain();
        MediaPlayerUtil.getInstance().onResume();
        super.onResume();
    }


    @Override
    protected void onPause() {
        MediaPlayerUtil.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MediaPlayerUtil.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Exceptions from either branch are caught and ignored.
        try {
            // 卸载游戏回调
            if (requestCode == 8402) {
                // For the package stored in App.get().uninstallApk, the game gets "0" when it is
                // still installed and "1" when it is gone. With no stored package nothing is sent.
                if (!TextUtils.isEmpty(App.get().uninstallApk)) {
                    if (ApkUtil.isInstalled(App.get().uninstallApk)) {
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
                    } else {
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
                    }
                }
            } else if (requestCode == 8420) {//取消安装的操作
                InstallUtil.get().analytics4InstallCancel();//取消安装的统计
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permission names are passed on; the grant results are not.
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }


    /**
     * 更新钥匙链条
     */
    private void updateKeyChain() {
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    KeyChainUtil.get().init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
