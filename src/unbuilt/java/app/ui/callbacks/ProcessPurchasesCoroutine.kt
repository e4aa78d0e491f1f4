package app.ui.callbacks

import android.util.Log
import billing.ProductItem
import billing.ProductRequestBuilder
import com.google.gson.Gson
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import query.ProductQuery

/**
 * Needs at least one non-null id. Ids are queried as in-app products and the details go to the
 * view model.
 */
suspend fun InAppPurchaseActivity.processPurchases(
    productIds: List<String?>
) {
    Log.d("InAppPurchaseActivity", "processPurchases: TRIGGERED")

    val productList = ArrayList<ProductItem>()

    // Null ids are dropped, so a list of only nulls reaches the empty check and throws.
    for (id in productIds) {
        if (id != null) {
            productList.add(
                ProductItem(ProductRequestBuilder().apply {
                    productId = id
                    productType = "inapp"
                })
            )
        }
    }

    val queryParams = ProductQuery(1, false)
    if (productList.isEmpty()) {
        throw IllegalArgumentException("Product list cannot be empty.")
    }

    // Play Pass subscriptions may be mixed with any other product type
    val productTypes = HashSet<String?>()
    for (item in productList) {
        // Example: {inapp, play_pass_subs} passes, {inapp, subs} throws.
        if ("play_pass_subs" != item.productType) {
            productTypes.add(item.productType)
        }
    }

    if (productTypes.size > 1) {
        throw IllegalArgumentException("All products should be of the same product type.")
    }

    queryParams.productList = com.google.android.gms.internal.play_billing.e_2.C(productList)

    // Only the details query runs on the IO dispatcher; the rest resumes on the caller's context.
    val productDetailsResponse = withContext(Dispatchers.IO) {
        queryProductDetails(this@processPurchases, queryParams)
    }

    // The bottom sheet is hidden whether or not details came back.
    if (productDetailsResponse.productDetailsList != null) {
        hideBottomSheet()
        val productDetailsList = productDetailsResponse.productDetailsList
        val size = productDetailsList?.size
        val json = Gson().toJson(productDetailsResponse)
        AppLogger.log(
            this,
            InAppPurchaseViewModel::class.java,
            "ProductDetails size is $size and Product details are: $json"
        )

        if (productDetailsList != null) {
            val model = this@processPurchases.model()
            model.productDetails.j(productDetailsList)
        }
    } else {
        hideBottomSheet()
        AppLogger.log(this, InAppPurchaseViewModel::class.java, "processPurchases: ProductDetails response is null!")
    }
}
