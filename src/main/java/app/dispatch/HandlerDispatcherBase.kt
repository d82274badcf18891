/*
 * Sealed base for main-thread dispatchers that also support Delay.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
internal sealed class HandlerDispatcherBase : MainCoroutineDispatcher(), Delay
