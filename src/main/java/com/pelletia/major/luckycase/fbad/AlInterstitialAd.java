/*
 * Keeps one AppLovin interstitial loaded in advance: preload asks the SDK ad service for the next
 * interstitial, adReceived stores it, and show renders it through the dialog built in the
 * constructor and then drops it, so each stored ad is shown once. isInit reports whether an ad is
 * waiting.
 */
package com.pelletia.major.luckycase.fbad;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.pelletia.major.luckycase.MainActivity;

class AlInterstitialAd implements AppLovinAdLoadListener
{
	public static AlInterstitialAd instance = new AlInterstitialAd();

	private long _lastAdReq = 0;
	private long _reqState = 0;

	private AppLovinInterstitialAdDialog _interstitialAd;
	private AppLovinAd _currentAd;

	private AlInterstitialAd()
	{
		AppLovinSdk.getInstance( MainActivity.getInstance() ).getAdService();

		_interstitialAd = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( MainActivity.getInstance() ), MainActivity.getInstance() );
	}

	public boolean isInit()
	{
		return _currentAd != null;
	}
	/**
	 * 预载 加载
	 */
	public void preload()
	{
		// An ad is already stored, so no request is needed.
		if(_currentAd != null)
		{
			return ;
		}

		long curTime = System.currentTimeMillis();
		// At most one request per 10 seconds: after a request at 1000 ms, a call at 9000 ms
		// returns and one at 11000 ms loads.
		if(curTime - _lastAdReq < 10 * 1000)
		{
			return;
		}

		_lastAdReq = curTime;

		//加载广告
		AppLovinSdk.getInstance(
				MainActivity.getInstance() ).getAdService()
				.loadNextAd(
						AppLovinAdSize.INTERSTITIAL, this);
	}
	public boolean show()
	{
		if(_currentAd == null)
		{
			return false;
		}

		_interstitialAd.showAndRender(_currentAd);
		// Cleared so isInit turns false and the next preload fetches a fresh ad.
		_currentAd = null;

		return true;
	}
	@Override
	public void adReceived(AppLovinAd appLovinAd)
	{
		MainActivity.echo("applovin interAD adReceived" );
		//保存广告对象
		_currentAd = appLovinAd;
	}

	@Override
	public void failedToReceiveAd(int errorCode)
	{
		// _currentAd stays null, so a later preload retries once the 10-second window has passed.
		MainActivity.echo("applovin interAD failedToReceiveAd errorid:" + errorCode);
	}
}
