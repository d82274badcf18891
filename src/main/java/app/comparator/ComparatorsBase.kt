package app.comparator

/**
 * Base of the Java comparator helper class.
 */
abstract class ComparatorsBase
