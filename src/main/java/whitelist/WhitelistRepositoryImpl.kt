/*
 * Keeps the whitelisted package set in storage and announces each saved update on a subject. An
 * update loads the stored set, applies the query, writes the set back, then emits. Listeners that
 * reread the list therefore see the new contents.
 */
package whitelist

import app.whitelist.WhitelistStorage
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

class WhitelistRepositoryImpl(private val whitelistPreference: WhitelistStorage) : WhitelistRepository {

    /**
     * PublishSubject replays nothing, so subscribers see only updates made after they subscribe.
     */
    private val changes = PublishSubject.create<Unit>()

    private fun applyUpdates(query: Map<String, Boolean>) {
        val whitelist = whitelistPreference.getWhitelistPackages().toMutableSet()
        query.forEach {
            val packageName = it.key
            // True adds and false removes. For example, {a: true, b: false} applied to {b, c}
            // gives {a, c}.
            if (it.value) {
                whitelist.add(packageName)
            } else {
                whitelist.remove(packageName)
            }
        }
        whitelistPreference.setWhitelistPackages(whitelist)

        changes.onNext(Unit)
    }

    override fun updateWhitelist(query: Map<String, Boolean>): Completable {
        // Nothing runs until the Completable is subscribed.
        return Completable.fromAction {
            applyUpdates(query)
        }

    }

    override fun getWhitelistedPackages(): Single<List<String>> {
        // Storage is read when this method is called, not when the Single is subscribed.
        return Single.just(whitelistPreference.getWhitelistPackages().toList())
    }

    override fun whitelistChanges(): Observable<Unit> {
        return changes
    }
}
