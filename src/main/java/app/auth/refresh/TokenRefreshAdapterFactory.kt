/*
 * Wraps each RxJava adapter from RxJava3CallAdapterFactory so that an HTTP 401 refreshes the
 * access token and runs the request again. get obtains the stock adapter, and
 * RefreshingCallAdapter adapts the Call to the stock Rx type, then attaches retryWhen with a
 * handler suited to that type. Every handler sends each error through refreshOnUnauthorized. That
 * method either stores a fresh token and emits Unit, which makes retryWhen resubscribe, or
 * re-emits the error, which ends the stream.
 */
package app.auth.refresh

import app.auth.api.RefreshTokenApi
import app.prefs.ApiPreference
import host.mate.vpn.data.entities.user.AccessToken
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import preferences.UserPreferences
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.lang.reflect.Type

// Wraps the RxJava call adapters so that a 401 response refreshes the access token and retries the call.
class TokenRefreshAdapterFactory(
    private val refreshTokenApi: RefreshTokenApi,
    private val apiPreference: ApiPreference,
    private val userPreference: UserPreferences
) : CallAdapter.Factory() {

    private val platform = RxJava3CallAdapterFactory.create()

    @Suppress("UNCHECKED_CAST")
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // The stock factory returns null for return types that are not RxJava types, and returning
        // null here lets Retrofit try its next adapter factory.
        val callAdapter = platform.get(returnType, annotations, retrofit)
        if (callAdapter == null) {
            return null
        }

        // The unchecked cast fixes the delegate's body type so that RefreshingCallAdapter can pass
        // a Call<R> straight through to it.
        return RefreshingCallAdapter(callAdapter as CallAdapter<Any?, *>)
    }

    @Suppress("UNCHECKED_CAST")
    private inner class RefreshingCallAdapter<R>(private val delegate: CallAdapter<R, *>) : CallAdapter<R, Any> {
        /**
         * Reports the delegate's body type, so converters parse the response exactly as they would
         * without this wrapper.
         */
        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<R>): Any {
            // This only builds the Rx stream; no request is made until something subscribes to it.
            var originalCall = delegate.adapt(call)

            //            Completable or Single can meet with error 401 and trigger token refreshing
            if (originalCall is Completable) {
                // Completable, Single, Flowable and Maybe give retryWhen a Flowable of errors,
                // while Observable gives an Observable. That is why each type has its own handler.
                originalCall = originalCall.retryWhen ({ errors ->
                    refreshOnCompletableError(errors = errors)
                })
            } else if (originalCall is Single<*>){
                originalCall = originalCall.retryWhen ({ errors ->
                    refreshOnSingleError(errors = errors)
                })
//                Observable can meet with error 401 and trigger token refreshing
            } else if (originalCall is Observable<*>){
                originalCall = originalCall.retryWhen ({ errors ->
                    refreshOnObservableError(errors = errors)
                })
//                Flowable or Maybe can meet with error 401 and trigger token refreshing
            } else if (originalCall is Flowable<*>){
                originalCall = originalCall.retryWhen ({ errors ->
                    refreshOnFlowableError(errors = errors)
                })
            } else if (originalCall is Maybe<*>){
                originalCall = originalCall.retryWhen ({ errors ->
                    refreshOnMaybeError(errors = errors)
                })
            }

            // Adapted types that none of the branches above match are returned as they are, with
            // no retry attached.
            return originalCall!!
        }

        /**
         * For example, a 401 is mapped to a refresh that emits Unit, and retryWhen then
         * resubscribes and sends a new request. A 500 is mapped to an error, so the call fails
         * with that same 500.
         */
        fun refreshOnCompletableError(errors: Flowable<Throwable>) = errors
            .flatMap { error: Throwable ->
                return@flatMap refreshAndRetryCompletable(error = error)
            }

        /**
         * Bridges the Observable to a Flowable, because the errors given to this handler are a
         * Flowable.
         */
        private fun refreshAndRetryCompletable(error: Throwable) = refreshOnUnauthorized(e = error)
            .toFlowable(BackpressureStrategy.LATEST)

        fun refreshOnSingleError(errors: Flowable<Throwable>) = errors
            .flatMap { error: Throwable ->
                return@flatMap refreshAndRetrySingle(error = error)
            }

        private fun refreshAndRetrySingle(error: Throwable) = refreshOnUnauthorized(e= error)
            .toFlowable(BackpressureStrategy.LATEST)

        fun refreshOnObservableError(errors: Observable<Throwable>): ObservableSource<*> = errors
            .flatMap { error: Throwable ->
                return@flatMap refreshAndRetryObservable(error = error)
            }

        private fun refreshAndRetryObservable(error: Throwable) = refreshOnUnauthorized(e = error)

        fun refreshOnFlowableError(errors: Flowable<Throwable>) = errors
            .flatMap { error: Throwable ->
                return@flatMap refreshAndRetryFlowable(error = error)
            }

        private fun refreshAndRetryFlowable(error: Throwable) = refreshOnUnauthorized(e = error)
            .toFlowable(BackpressureStrategy.LATEST)

        fun refreshOnMaybeError(errors: Flowable<Throwable>) = errors
            .flatMap { error: Throwable ->
                return@flatMap refreshAndRetryMaybe(error = error)
            }

        private fun refreshAndRetryMaybe(error: Throwable) = refreshOnUnauthorized(e = error)
            .toFlowable(BackpressureStrategy.LATEST)

        /**
         * Every 401 starts a refresh, whatever the response body says. getUserId must return
         * non-null; a null makes !! throw inside flatMap, and the call then ends with that
         * exception in place of the 401.
         */
        private fun refreshOnUnauthorized(e: Throwable): Observable<Unit> = if (e is HttpException && e.code() == 401) {
            refreshTokenApi.refreshToken(userId = userPreference.getUserId()!!)
                .map { accessToken ->
                    storeAccessToken(accessToken)
                }
                .toObservable()
        } else {
            // When the handler emits an error, retryWhen stops resubscribing and passes the
            // original error downstream.
            Observable.error(e)
        }

        /**
         * Runs inside map before Unit is emitted, so the new token is already saved when retryWhen
         * resubscribes.
         */
        private fun storeAccessToken(accessToken: AccessToken) {
            apiPreference.setAccessToken(token = accessToken.accessToken)
        }
    }
}
