/*
 * Stand-in for Google Play Billing, which cannot be had here. It plays the store: the product
 * catalogue (read from the asset billing/products.json), the purchase flow, the owned purchases and
 * their consumption, all kept in memory. Its store answers every purchase flow as not paid
 * (BILLING_UNAVAILABLE); only test code may install a store that answers paid.
 */
package com.jalnoren.managers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalnoren.bean.OwnPurchaseBean
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethodData
import com.ralbetec.jalnoren.base.BBHelper
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object JalnorenPayManager {

    /** Billing response codes, as Google Play Billing numbers them. */
    const val RESPONSE_OK = 0
    const val RESPONSE_BILLING_UNAVAILABLE = 3
    const val RESPONSE_ITEM_UNAVAILABLE = 4

    /**
     * The store's answer to one purchase flow: a response code and its debug message.
     */
    class FlowResult(val responseCode: Int, val debugMessage: String)

    /**
     * The store behind the purchase flow.
     */
    fun interface Store {
        fun launchBillingFlow(data: PayMethodData): FlowResult
    }

    /**
     * The store answers unpaid. Nothing in the app changes it.
     */
    @JvmField
    @Volatile
    var store: Store = Store {
        FlowResult(RESPONSE_BILLING_UNAVAILABLE, "Google Play billing is not available")
    }

    private class Product(
        val sku: String = "",
        val name: String = "",
        val desc: String = "",
        val priceAmountMicros: Long = 0,
        val priceTag: String = "",
        val productType: Int = 1
    )

    private class Owned(val token: String, val bean: OwnPurchaseBean)

    private val owned = CopyOnWriteArrayList<Owned>()

    private val catalogue: Map<String, Product> by lazy {
        BBHelper.getAppContext().assets.open("billing/products.json").reader().use { reader ->
            val list: List<Product> = Gson().fromJson(reader, object : TypeToken<List<Product>>() {}.type)
            list.associateBy { it.sku }
        }
    }

    /**
     * The details of the catalogue's products among skus, each a new bean; unknown skus are left out.
     */
    fun getSkuDetails(skus: List<String>): List<SkuDetailBean> = skus.mapNotNull { catalogue[it] }.map {
        SkuDetailBean().apply {
            sku = it.sku
            name = it.name
            desc = it.desc
            priceAmountMicros = it.priceAmountMicros
            priceTag = it.priceTag
        }
    }

    /**
     * The purchase data of a catalogue product, or null when the store does not sell it.
     */
    fun createPayMethodData(productId: String): PayMethodData? =
        catalogue[productId]?.let { PayMethodData(it.sku, it.productType, null) }

    /**
     * Runs the store's purchase flow. On RESPONSE_OK the product becomes owned and its purchase
     * token is returned; any other answer owns nothing and returns null.
     */
    fun launchBillingFlow(data: PayMethodData): Pair<FlowResult, String?> {
        val product = catalogue[data.productId]
            ?: return Pair(FlowResult(RESPONSE_ITEM_UNAVAILABLE, "unknown product ${data.productId}"), null)
        val result = store.launchBillingFlow(data)
        if (result.responseCode != RESPONSE_OK) {
            return Pair(result, null)
        }
        val bean = OwnPurchaseBean(product.sku, ArrayList(data.moduleIds))
        bean.name = product.name
        bean.productType = product.productType
        val token = UUID.randomUUID().toString()
        owned.add(Owned(token, bean))
        return Pair(result, token)
    }

    /**
     * The owned purchases, as a new list the caller may change.
     */
    @JvmOverloads
    fun queryPurchases(includeSubscriptions: Boolean = true): MutableList<OwnPurchaseBean> =
        owned.map { it.bean }.filter { includeSubscriptions || it.productType == 1 }.toMutableList()

    /**
     * Consumes an owned in-app purchase by its token, so it can be bought again. Subscriptions are
     * not consumable. False when no such purchase is owned.
     */
    fun consume(token: String): Boolean {
        val purchase = owned.firstOrNull { it.token == token && it.bean.productType == 1 } ?: return false
        return owned.remove(purchase)
    }

    /**
     * The tokens of the owned in-app purchases.
     */
    fun inAppTokens(): List<String> = owned.filter { it.bean.productType == 1 }.map { it.token }
}
