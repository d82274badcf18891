package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Sealed, so every subclass must live in this package and module.
 */
internal sealed class HandlerDispatcherBase : MainCoroutineDispatcher(), Delay
