/*
 * Source of the app's install referrer, delivered as one RxJava value.
 */
package app.referrer

import io.reactivex.rxjava3.core.Single

interface ReferrerSource {

    fun getInstallReferrer(): Single<String>
}
