package com.ironsource.mediationsdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.RewardedVideoListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IronSourceTest {

    @Test
    fun rewardedVideoLoadsAfterInitAndRewardsThePlacementShown() {
        val events = mutableListOf<String>()
        IronSource.setRewardedVideoListener(object : RewardedVideoListener {
            override fun onRewardedVideoAdOpened() { events += "opened" }
            override fun onRewardedVideoAdClosed() { events += "closed" }
            override fun onRewardedVideoAvailabilityChanged(available: Boolean) { events += "available $available" }
            override fun onRewardedVideoAdStarted() {}
            override fun onRewardedVideoAdEnded() {}
            override fun onRewardedVideoAdRewarded(placement: Placement?) { events += "rewarded ${placement?.rewardName}" }
            override fun onRewardedVideoAdShowFailed(error: IronSourceError?) { events += "failed ${error?.errorCode}" }
            override fun onRewardedVideoAdClicked(placement: Placement?) {}
        })
        val looper = shadowOf(Looper.getMainLooper())
        // Nothing to show before init; init fetches a video.
        IronSource.showRewardedVideo("one_hour")
        IronSource.init(Robolectric.buildActivity(Activity::class.java).get(), "key", IronSource.AD_UNIT.REWARDED_VIDEO)
        looper.idle()
        IronSource.showRewardedVideo("one_hour")
        assertFalse(IronSource.isRewardedVideoAvailable())
        looper.idle()
        assertEquals(
            listOf("failed 509", "available true", "opened", "available false", "rewarded one_hour", "closed", "available true"),
            events
        )
    }
}
