/*
 * Wraps an AppLovin incentivized interstitial and acts as its load, reward, playback and display
 * listener. preload asks the SDK to load, adReceived keeps the ad it returns, show plays it when
 * the SDK reports it ready, and adHidden drops the stored ad. A playback that ends complete calls
 * AdManage.onShowedCompleted to report the award; the reward verification callbacks only log.
 */
package com.pelletia.major.luckycase.fbad;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.pelletia.major.luckycase.MainActivity;

import java.util.Map;

class AlRewardVideo implements
		AppLovinAdLoadListener,
		AppLovinAdRewardListener,
		AppLovinAdVideoPlaybackListener,
		AppLovinAdDisplayListener
{
	public static AlRewardVideo instance = new AlRewardVideo();
	/**
	 * Set by adReceived and cleared by adHidden; isInit and preload need it together with the SDK
	 * ready flag.
	 */
	private AppLovinAd _currentAd = null;
	private long _lastAdReq = 0;
	private AlRewardVideo()
	{
		_adInstance = AppLovinIncentivizedInterstitial.create(MainActivity.getInstance());
	}

	/**
	 * 广告实例
	 */
	private AppLovinIncentivizedInterstitial _adInstance;

	/**
	 * 广告预载
	 */
	public void preload()
	{
		long curTime = System.currentTimeMillis();
		// The throttle runs before the readiness check, so any call within 10 seconds of the last
		// request returns.
		if(curTime - _lastAdReq < 10 * 1000)
		{
			return;
		}

		boolean readyToDisplay = _adInstance.isAdReadyToDisplay();
		// Skips only when both the SDK is ready and an ad is stored; if either is missing, a new
		// load starts.
		if(readyToDisplay == true && _currentAd != null )
		{
			return;
		}

		// Updated only when a request is actually sent.
		_lastAdReq = curTime;

		this._adInstance.preload(this);
	}
	boolean isInit()
	{
		boolean readyToDisplay = _adInstance.isAdReadyToDisplay();
		if(readyToDisplay  == true  && _currentAd != null )
		{
			return true;
		}

		return  false;
	}
	public boolean show()
	{
		// Readiness here comes from the SDK alone, not from _currentAd.
		if( _adInstance.isAdReadyToDisplay())
		{
			this._adInstance.show(MainActivity.getInstance(), this,this,this);
			return true;
		}
		else
		{
			// This load bypasses the 10-second throttle in preload and leaves _lastAdReq
			// unchanged.
			_adInstance.preload(this);
		}
		return false;
	}
	@Override
	public void adReceived(AppLovinAd appLovinAd)
	{
		_currentAd = appLovinAd;
		MainActivity.echo("aLL  adReceived 广告对象赋值" );
	}

	@Override
	public void failedToReceiveAd(int errorCode)
	{
		MainActivity.echo("aLL  failedToReceiveAd errroCode:" + errorCode);
	}



	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd)
	{
		MainActivity.echo("aLL  videoPlaybackBegan");
	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean isComplete)
	{
		// Only a fully watched video grants the award; a partial view just logs its percentage.
		if( isComplete )
		{


			AdManage.instance.onShowedCompleted();
		}

		MainActivity.echo("aLL  videoPlaybackEnded percentViewed:"+percentViewed + (isComplete?"1":"0"));
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map)
	{
		MainActivity.echo("aLL  userRewardVerified");
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map)
	{
		MainActivity.echo("aLL  userOverQuota");
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map)
	{
		MainActivity.echo("aLL  userRewardRejected");
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int i)
	{
		MainActivity.echo("aLL  validationRequestFailed");
	}

	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd)
	{
		MainActivity.echo("aLL  userDeclinedToViewAd");
	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd)
	{
		MainActivity.echo("aLL  adDisplayed ");
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd)
	{
		// With the ad cleared, isInit turns false, so the next updateAD preloads again.
		_currentAd = null;
		MainActivity.echo("aLL  adHidden 删除广告对象");
	}
}
