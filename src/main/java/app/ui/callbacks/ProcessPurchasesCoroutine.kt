/*
 * Queries Google Play billing for details of the given product ids and publishes them to the
 * activity's model. Null ids are skipped, and each remaining id becomes an in-app product. An
 * empty list or mixed product types raise IllegalArgumentException before any query is made. The
 * query runs on the IO dispatcher, and whatever comes back, the bottom sheet is hidden.
 */
package app.ui.callbacks

import android.util.Log
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.gson.Gson
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun InAppPurchaseActivity.processPurchases(
    productIds: List<String?>
) {
    Log.d("InAppPurchaseActivity", "processPurchases: TRIGGERED")

    val productList = ArrayList<QueryProductDetailsParams.Product>()

    // Example: ids ["a", null, "b"] yield two products, both typed inapp.
    for (id in productIds) {
        if (id != null) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder().apply {
                    setProductId(id)
                    setProductType("inapp")
                }.build()
            )
        }
    }

    val queryParams = QueryProductDetailsParams.newBuilder()
    if (productList.isEmpty()) {
        throw IllegalArgumentException("Product list cannot be empty.")
    }

    // Play Pass subscriptions may be mixed with any other product type
    val productTypes = HashSet<String?>()
    for (item in productList) {
        // Play Pass entries are left out of the set, so only the other types count toward the
        // one-type limit.
        if ("play_pass_subs" != item.productType) {
            productTypes.add(item.productType)
        }
    }

    if (productTypes.size > 1) {
        throw IllegalArgumentException("All products should be of the same product type.")
    }

    queryParams.setProductList(productList)

    val productDetailsResponse = withContext(Dispatchers.IO) {
        billingClientWrapper.billingClient.queryProductDetails(queryParams.build())
    }

    // A null list still hides the sheet but only logs, which leaves the model's product list
    // unchanged.
    if (productDetailsResponse.productDetailsList != null) {
        hideBottomSheet()
        val productDetailsList = productDetailsResponse.productDetailsList
        val size = productDetailsList?.size
        // The whole response is serialized to JSON for the log line, not just the list.
        val json = Gson().toJson(productDetailsResponse)
        AppLogger.log(
            this,
            InAppPurchaseViewModel::class.java,
            "ProductDetails size is $size and Product details are: $json"
        )

        if (productDetailsList != null) {
            val model = this@processPurchases.model()
            model.productList.value = productDetailsList
        }
    } else {
        hideBottomSheet()
        AppLogger.log(this, InAppPurchaseViewModel::class.java, "processPurchases: ProductDetails response is null!")
    }
}
