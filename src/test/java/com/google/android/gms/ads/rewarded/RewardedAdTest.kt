package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardedAdTest {

    @After
    fun tearDown() {
        MobileAds.failLoadsWith = null
    }

    private val events = mutableListOf<String>()

    private fun load(adUnitId: String): RewardedAd? {
        var loaded: RewardedAd? = null
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        RewardedAd.load(activity, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) { loaded = ad }
            override fun onAdFailedToLoad(loadAdError: LoadAdError) { events += "failed ${loadAdError.code}" }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return loaded
    }

    @Test
    fun loadedAdShowsOnceAndGrantsItsReward() {
        val ad = load("ca-app-pub-3940256099942544/5224354917")!!
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { events += "shown" }
            override fun onAdDismissedFullScreenContent() { events += "dismissed" }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) { events += "show failed" }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        ad.show(activity) { events += "reward ${it.amount} ${it.type}" }
        ad.show(activity) { events += "second reward" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "reward 10 Reward", "dismissed", "show failed"), events)

        events.clear()
        MobileAds.failLoadsWith = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null, null)
        load("ca-app-pub-3940256099942544/5224354917")
        MobileAds.failLoadsWith = null
        load("")
        assertEquals(listOf("failed 3", "failed 1"), events)
    }
}
