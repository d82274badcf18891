/*
 * Declares whitelist access as RxJava streams: apply add and remove changes, read the package
 * list, and observe change signals.
 */
package whitelist

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface WhitelistRepository {

    fun updateWhitelist(query: Map<String, Boolean>): Completable
    fun getWhitelistedPackages(): Single<List<String>>
    fun whitelistChanges(): Observable<Unit>
}
