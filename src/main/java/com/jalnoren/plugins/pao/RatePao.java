/*
 * Static pass-throughs that fetch the "Rate" plugin from getPlugin on each call, cast it to IRate
 * and forward the arguments. When the plugin is null, void calls do nothing and boolean calls
 * return false. Callers therefore cannot tell a missing plugin from a dialog that was not shown.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IRate;

public class RatePao extends BasePao {

    /**
     * Returns false when no plugin is found, so no rate prompt is offered.
     */
    public static boolean canShowRate(){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.canShowRateDialog();
        }
        return false;
    }

    public static void googleRateInApp(String source,String page){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            iRate.googleRateInApp(source,page);
        }
    }

    public static void postFeedback(String source,String page,String content){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            iRate.postFeedback(source,page,content);
        }
    }

    public static boolean showRateDialog(String source){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.showRateDialog(source);
        }
        return false;
    }

    public static boolean showRateDialogInWindowLinks(String source){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.showRateDialogInWindowLinks(source);
        }
        return false;
    }

    /**
     * Defaults forceShow to false and discards whether the dialog was shown.
     */
    public static void showRateDialog(String action, String source, String target){
        showRateDialog(action,source,target,false);
    }

    /**
     * Nothing is cached, so a plugin returned later by getPlugin is used on the next call.
     */
    public static boolean showRateDialog(String action, String source, String target, boolean forceShow){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.showRateDialog(action,source,target,forceShow);
        }
        return false;
    }
}
