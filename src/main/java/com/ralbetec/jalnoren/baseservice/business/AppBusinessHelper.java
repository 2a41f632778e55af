package com.ralbetec.jalnoren.baseservice.business;

import com.jalnoren.config.ConfigManager;

/**
 * The app's business parts and the config they read.
 */
public class AppBusinessHelper {

    /**
     * Registers for the config request the keys that the member center (subscribe2) reads.
     */
    public static void registerConfig() {
        ConfigManager.addMatrixConfigKey("matrix_Oversea_Vip_Product_Extra_Info_Union,"
                + "matrix_Oversea_Vip_Bottom_Banner,"
                + "matrix_Oversea_Vip_Benefit_Introduction_Union,"
                + "matrix_Oversea_Vip_Promotional_Image_Union,"
                + "matrix_Pay_Success_Dialog_Text,"
                + "matrix_Oversea_Vip_Enter_Sound_Union,");
    }
}
