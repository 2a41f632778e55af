package com.ralbetec.jalnoren.subscribe2.bean

/**
 * Remote display config of one plan (config matrix_Oversea_Vip_Product_Extra_Info_Union).
 */
class SubscribeProductConfigBean {
    var sku: String? = null
    var btnText: String? = null
}
