/*
 * Builds the app's storage, preference and SSL objects. Each create method returns a new concrete
 * instance behind its interface. Nothing is cached here, so a caller that wants one shared
 * instance must keep the result itself.
 */
package app.settings

import android.content.Context
import app.prefs.BusinessPreference
import app.prefs.BusinessPrefs
import app.prefs.IfConfigPreference
import app.prefs.IfConfigPrefs
import app.prefs.ApiPreference
import app.prefs.ApiPrefs
import preferences.SharedPrefsUserPreferences
import preferences.UserPreferences
import app.prefs.ServerPreference
import app.prefs.ServerPrefs
import ssl.SslProvider
import ssl.SslProviderImpl
import taskflow.TaskFlowPrefs
import taskflow.TaskFlowStore
import app.whitelist.SharedWhitelistStorage
import app.whitelist.WhitelistStorage
import churn.ChurnGiftState
import churn.ChurnGiftStore

class FeatureFactory {

	fun createApiPreference(context: Context): ApiPreference {
		return ApiPrefs(context)
	}

	fun createWhitelistStorage(context: Context): WhitelistStorage {
		return SharedWhitelistStorage(context)
	}

	fun createServerPreference(context: Context): ServerPreference {
		return ServerPrefs(context)
	}

	/**
	 * This is the UserPreferences type that PlayReferrerSource takes in its constructor.
	 */
	fun createUserPreferences(context: Context): UserPreferences {
		return SharedPrefsUserPreferences(context)
	}

	fun createTaskFlowStore(context: Context): TaskFlowStore {
		return TaskFlowPrefs(context)
	}

	/**
	 * Unlike every other product of this factory, this one is built without a Context.
	 */
	fun createIfConfigPreference(): IfConfigPreference {
		return IfConfigPrefs()
	}

	fun createBusinessPreference(context: Context): BusinessPreference {
		return BusinessPrefs(context)
	}

	fun createSslProvider(context: Context): SslProvider {
		return SslProviderImpl(context)
	}

	/**
	 * Churn gift state is backed by ChurnGiftStore, which is given the same Context as the other
	 * stores.
	 */
	fun createChurnGiftState(context: Context): ChurnGiftState {
		return ChurnGiftStore(context)
	}
}
