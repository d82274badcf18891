package app.sequences

/**
 * A sequence that can skip further elements without stacking another wrapper.
 */
interface DroppableSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
