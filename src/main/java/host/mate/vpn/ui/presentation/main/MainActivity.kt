/*
 * Main screen that acts as the view for MainPresenter: it shows loaders, toasts and dialogs,
 * schedules or cancels a periodic bait notification and runs rewarded ads from two providers.
 * onCreate injects dependencies, then registers a drawer listener and fragment lifecycle
 * callbacks, then installs IronSource and AdManager reward listeners that forward clicks, shows,
 * failures, availability and rewards to the presenter. onDestroy unregisters the drawer listener
 * and the fragment callbacks. A DrawerCommandHandler navigator is attached in onResumeFragments
 * and removed in onPause. The last recorded attached fragment decides whether ads are disabled.
 */
package host.mate.vpn.ui.presentation.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

import apps.AppListDialog
import ads.BaseInterstitialActivity
import app.ads.AdManager
import app.ads.Reward
import app.ads.RewardKeyMapper
import app.ads.RewardParser
import app.ads.RewardedVideoAdListener
import app.drawer.DrawerCommandHandler
import app.logging.LogHub
import app.premium.UpgradeToPremiumFragment
import app.router.NavigatorHolder
import app.ui.binding.ActivityMainBinding
import loading.LoadingDialog
import timer.RemainingTimeDialog
import host.mate.vpn.ApplicationLauncher
import host.mate.vpn.R
import host.mate.vpn.data.entities.ads.AdProvider
import host.mate.vpn.data.entities.firebase.App
import host.mate.vpn.services.BaitNotificationWorker
import injection.MainView
import injection.PresenterModule
import moxy.ktx.moxyPresenter
import pb.openStorePage
import pb.requestInAppReview
import reward.RewardEarnedDialog

import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MainActivity :
    BaseInterstitialActivity<ActivityMainBinding>(),
    MainView {

    override fun getBindingInflater(): (LayoutInflater) -> ActivityMainBinding =
        ActivityMainBinding::inflate

    /**
     * True only while the last recorded attached fragment is the premium upgrade screen;
     * currentFragment is not cleared on detach, so it reflects the latest attach.
     */
    override val isAdsDisabled: Boolean
        get() = fragmentCallbacks.currentFragment is UpgradeToPremiumFragment

    /**
     * Built lazily through moxy from a component given this activity and the launching intent's
     * action, which may be null.
     */
    override val presenter: MainPresenter by moxyPresenter {
        ApplicationLauncher.appComponent()
            .createPresenterComponent(PresenterModule(this@MainActivity, intent?.action))
            .mainPresenter
    }

    /**
     * Set by injectMainActivity at the start of onCreate; it is lateinit, so any access before
     * that throws.
     */
    @Inject
    lateinit var navigationHolder: NavigatorHolder

    /**
     * Opening the drawer notifies the presenter; closing only calls doNothing.
     */
    private val drawerListener = object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            presenter.onDrawerOpened()
        }

        override fun onDrawerClosed(drawerView: View) {
            presenter.doNothing()
        }
    }

    private val fragmentCallbacks = FragmentLifecycleLogger()

    /**
     * Logs every attach and detach, but only attach updates currentFragment, and only for
     * fragments outside the Glide package.
     */
    class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {

        var currentFragment: Fragment? = null
            private set

        override fun onFragmentAttached(
            fm: FragmentManager,
            fragment: Fragment,
            context: Context
        ) {
            LogHub.log("onFragmentAttached: ${fragment.javaClass.name}")
            // Glide's own fragments are logged but skipped, so they never replace the recorded
            // screen fragment.
            if(fragment.javaClass.name.contains("com.bumptech.glide")){
                return
            }
            currentFragment = fragment
        }

        override fun onFragmentDetached(
            fm: FragmentManager,
            fragment: Fragment
        ) {
            LogHub.log("onFragmentDetached: ${fragment.javaClass.name}")
        }
    }

    /**
     * For Admob a ready ad is shown at once, otherwise loading starts and the presenter waits up
     * to timeout; IronSource is shown if available, else only the presenter is told to wait. Any
     * other provider does nothing.
     */
    override fun showAd(adProvider: AdProvider, placement: String, timeout: Long) {
        LogHub.log("showRewardedAdIfAvailable: $adProvider, $placement")
        when {
            adProvider == AdProvider.Admob -> {
                if (AdManager.isRewardedReady()) {
                    // The placement string must parse into a Reward; the !! throws if parseReward
                    // returns null.
                    val reward = with(RewardParser) { placement.parseReward() }!!
                    AdManager.showRewarded(this@MainActivity, reward)
                } else {
                    // Starting the load lets AdManager's onLoaded later report Admob availability
                    // back to the presenter.
                    AdManager.loadRewarded(this@MainActivity)
                    presenter.loadRewardAd(placement, timeout)
                }
            }
            adProvider == AdProvider.IronSource -> {
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo(placement)
                } else {
                    presenter.loadRewardAd(placement, timeout)
                }
            }
        }
    }

    /**
     * Shows a new LoadingDialog each call; the binding's loader view is not touched.
     */
    override fun hideLoading2() {
        LoadingDialog.newInstance().showIn(this)
    }

    override fun showMessage(message: String) {
        Toast.makeText(this@MainActivity, message, Toast.LENGTH_LONG).show()
    }

    override fun showRewardEarned(
        timeLeftInMillis: Long,
        rewardInMinutes: Int,
        largeRewardInMinutes: Int,
        currentRewardInARow: Int,
        rewardsUntilBigRewardCount: Int
    ) {
        RewardEarnedDialog.newInstance(
            timeLeftInMillis,
            rewardInMinutes,
            largeRewardInMinutes,
            currentRewardInARow,
            rewardsUntilBigRewardCount
        ).showIn(this)
    }

    /**
     * Posted to the UI thread so it can be called from a background thread; showLoading sets the
     * view directly and so must run on the main thread.
     */
    override fun hideLoading() {
        runOnUiThread {
            binding.loader.isGone = true
        }
    }

    override fun showLoading() {
        binding.loader.isVisible = true
    }

    override fun showStorePage() {
        openStorePage()
    }

    override fun showRemainingTime(timeLeftInMillis: Long) {
        RemainingTimeDialog.newInstance(timeLeftInMillis).showIn(this)
    }

    /**
     * The tag string serves both as the unique work name and as the work tag. Runs wait while the
     * battery is low.
     */
    override fun scheduleBaitNotification(afterMinutes: Int, loopMinutes: Int) {
        val constraints: Constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()
        val tag = getString(R.string.bait_notification_tag)
        // Both counts are minutes; with loopMinutes = 60 the work repeats every 60 minutes.
        // WorkManager raises periods under 15 minutes to 15.
        val work = PeriodicWorkRequest.Builder(
            BaitNotificationWorker::class.java,
            loopMinutes.toLong(),
            TimeUnit.MINUTES
        )
            .addTag(tag)
            .setInitialDelay(afterMinutes.toLong(), TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()
        // With KEEP, an already enqueued work of this name stays as it was, so new afterMinutes
        // and loopMinutes take effect only after cancelBaitNotification.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            tag,
            ExistingPeriodicWorkPolicy.KEEP,
            work
        )
    }

    /**
     * Shows without checking readiness, unlike showAd; the Admob placement must parse into a
     * Reward or the !! throws.
     */
    override fun showRewardedAdNow(adProvider: AdProvider, placement: String) {
        LogHub.log("showRewardedAdNow: $adProvider, $placement")
        when {
            adProvider == AdProvider.Admob -> {
                val reward = with(RewardParser) { placement.parseReward() }!!
                AdManager.showRewarded(this@MainActivity, reward)
            }
            adProvider == AdProvider.IronSource -> {
                IronSource.showRewardedVideo(placement)
            }
        }
    }


    override fun showApps(apps: List<App>) {
        AppListDialog.newInstance(apps).showIn(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so navigationHolder is set before the rest of
        // creation runs.
        ApplicationLauncher.appComponent().injectMainActivity(this)
        super.onCreate(savedInstanceState)
        binding.drawer.addDrawerListener(drawerListener)
        // Passing false tracks only fragments of the activity's own manager, not their child
        // fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
        // IronSource keeps one listener, so each onCreate replaces it with one bound to this
        // activity and presenter.
        IronSource.setRewardedVideoListener(object : RewardedVideoAdListener() {

            override fun onRewardedVideoAdClicked(placement: Placement?) {
                super.onRewardedVideoAdClicked(placement)
                // A null placement is reported as an empty reward name.
                presenter.onRewardedAdClicked(placement?.rewardName ?: "")
            }

            override fun onRewardedVideoAdClosed() {
                // The keep-screen-on flag spans playback: added when the video opens and cleared
                // when it closes.
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                super.onRewardedVideoAdClosed()
            }

            override fun onRewardedVideoAdOpened() {
                super.onRewardedVideoAdOpened()
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                presenter.onRewardedAdShown()
            }

            override fun onRewardedVideoAdRewarded(placement: Placement?) {
                super.onRewardedVideoAdRewarded(placement)
                presenter.applyReward(placement?.rewardName ?: "")
            }
            //Method executes when rewarded video failed to show
            override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
                super.onRewardedVideoAdShowFailed(error)
                // A null error falls back to a fixed message.
                presenter.showRewardError(error?.errorMessage ?: "Failed to load reward")
            }

            override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
                super.onRewardedVideoAvailabilityChanged(available)
                // Only a change to available is forwarded; loss of availability is ignored.
                if (available) {
                    presenter.onRewardAdAvailable(AdProvider.IronSource)
                }
            }
        })
        // Admob rewards are turned into keys by RewardKeyMapper, so the presenter gets string keys
        // from both providers, as with IronSource's rewardName.
        AdManager.setRewardCallback(object : AdManager.RewardCallback() {
            override fun onClicked(reward: Reward) {
                presenter.onRewardedAdClicked(RewardKeyMapper.toKey(reward))
            }

            override fun onShown() {
                presenter.onRewardedAdShown()
            }

            override fun onRewardFailed(reward: Reward, errorMessage: String?) {
                presenter.showRewardError(errorMessage ?: "Failed to load reward")
            }

            override fun onLoaded() {
                presenter.onRewardAdAvailable(AdProvider.Admob)
            }

            override fun onRewarded(reward: Reward) {
                presenter.applyReward(RewardKeyMapper.toKey(reward))
            }
        })
    }

    override fun onDestroy() {
        // Undoes the two registrations made in onCreate before the activity is torn down.
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        binding.drawer.removeDrawerListener(drawerListener)
        super.onDestroy()
    }

    override fun onPause() {
        // Removing the navigator on pause keeps navigation commands from reaching a paused
        // activity.
        navigationHolder.removeNavigator()
        super.onPause()
    }

    override fun onResumeFragments() {
        // The navigator is attached after fragments resume so its commands can run fragment
        // transactions on the container.
        super.onResumeFragments()
        navigationHolder.setNavigator(
            DrawerCommandHandler(
                activity = this@MainActivity,
                containerId = R.id.container,
                drawerLayout = binding.drawer
            )
        )
    }

    /**
     * The dialog cannot be dismissed by back or outside touch; cancel only closes it, and only the
     * positive button reaches the presenter.
     */
    override fun showRateAppDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setCancelable(false)
            .setPositiveButton(R.string.rate_app_button) { _, _ ->
                presenter.onRateAppClicked()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
            }
            .create()
            .show()
    }

    override fun showInAppReview() {
        // The boolean result picks which presenter callback runs, finished on success and failed
        // otherwise.
        requestInAppReview { success ->
            if (success) {
                presenter.onInAppReviewFinished()
            } else {
                presenter.onInAppReviewFailed()
            }
        }
    }

    /**
     * Cancels every work item that has the tag, whatever its state.
     */
    override fun cancelBaitNotification() {
        val tag = getString(R.string.bait_notification_tag)
        // Uses the same tag as the periodic work enqueued in scheduleBaitNotification.
        WorkManager.getInstance(this).cancelAllWorkByTag(tag)
    }
}
