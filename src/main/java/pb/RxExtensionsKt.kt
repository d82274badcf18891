package pb

/** Add doOnStart/doOnStop combination */
fun tb.b_2.doOnStartAndStop(
    onStartF: Function0<Unit>,
    onStopF: Function0<Unit>
): tb.b_2 {
    // onStartF is attached through n and onStopF through j, and both apply to the returned source.
    return n(
        {
            onStartF.invoke()
        }
    ).j(
        {
            onStopF.invoke()
        }
    )
}

/** Add doOnStart/doOnStop combination */
fun <T> tb.p_2<T>.doOnStartAndStopObservable(
    onStartF: Function0<Unit>,
    onStopF: Function0<Unit>
): tb.p_2<T> {
    return j(
        {
            onStartF.invoke()
        }
    ).i (
        {
            onStopF.invoke()
        }
    )
}

/** Zips two sources into Pair values. */
fun <T : tb.p_2<T1>, E : tb.p_2<E1>, T1, E1> zipToPair(
    first: T,
    second: E
): tb.p_2<Pair<T1, E1>> {
    // Each Pair holds the item from first followed by the matching item from second.
    return tb.p_2.J(
        first, second, { t1: T1, t2: E1 ->
            Pair(t1, t2)
        }
    )
}
