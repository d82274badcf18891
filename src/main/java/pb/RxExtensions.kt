package pb

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** Add doOnStart/doOnStop combination */
fun Completable.doOnStartAndStop(
    onStartF: Function0<Unit>,
    onStopF: Function0<Unit>
): Completable {
    // onStartF is attached through doOnSubscribe and onStopF through doFinally, and both apply to
    // the returned source.
    return doOnSubscribe(
        {
            onStartF.invoke()
        }
    ).doFinally(
        {
            onStopF.invoke()
        }
    )
}

/** Add doOnStart/doOnStop combination */
fun <T : Any> Single<T>.doOnStartAndStopObservable(
    onStartF: Function0<Unit>,
    onStopF: Function0<Unit>
): Single<T> {
    return doOnSubscribe(
        {
            onStartF.invoke()
        }
    ).doFinally (
        {
            onStopF.invoke()
        }
    )
}

/** Zips two sources into Pair values. */
fun <T : Single<T1>, E : Single<E1>, T1 : Any, E1 : Any> zipToPair(
    first: T,
    second: E
): Single<Pair<T1, E1>> {
    // Each Pair holds the item from first followed by the matching item from second.
    return Single.zip(
        first, second, { t1: T1, t2: E1 ->
            Pair(t1, t2)
        }
    )
}
