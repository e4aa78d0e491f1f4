/*
 * Uploads purchase tokens through the companion's uploadPurchaseTokens, passing this worker, and
 * then logs that the data was sent.
 */
package app.worker

import com.melnerio.workers.PurchaseTokenRtdb

internal suspend fun PurchaseTokenRtdb.sendPurchaseTokens() {
            PurchaseTokenRtdb.uploadPurchaseTokens(this)
            logger.log(
                context,
                PurchaseTokenRtdb::class.java,
                "Data sent to Firebase"
            )
        }
