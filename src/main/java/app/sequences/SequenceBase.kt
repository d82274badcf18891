package app.sequences

/**
 * Base of the sequence helper objects.
 */
abstract class SequenceBase
