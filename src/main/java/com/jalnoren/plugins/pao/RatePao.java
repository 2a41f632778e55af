package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IRate;

/**
 * Every call looks up the "Rate" plugin again. When it is absent, boolean methods return false and
 * void methods do nothing.
 */
public class RatePao extends BasePao {

    public static boolean canShowRate(){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.canShowRateDialog();
        }
        return false;
    }

    public static void googleRateInApp(String page,String suffix){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            iRate.googleRateInApp(page,suffix);
        }
    }

    public static void postFeedback(String subject,String content,String feedback){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            iRate.postFeedback(subject,content,feedback);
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
     * Defaults setEmailAddressNeeded to false and discards whether the dialog was shown.
     */
    public static void showRateDialog(String source, String title, String content){
        showRateDialog(source,title,content,false);
    }

    public static boolean showRateDialog(String source, String title, String content, boolean setEmailAddressNeeded){
        IRate iRate = (IRate) getPlugin("Rate");
        if(iRate!=null){
            return iRate.showRateDialog(source,title,content,setEmailAddressNeeded);
        }
        return false;
    }
}
