/*
 * Manages one Facebook interstitial through a state number that the load, show and listener
 * methods move between idle, loading, loaded and shown. initAd destroys any old ad, then creates
 * and loads a new InterstitialAd with the GlobalCfg placement id. showAd displays the ad if it is
 * loaded and not expired, and a dismissal resets the state and requests the next ad at once.
 */
package com.pelletia.major.luckycase.fbad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pelletia.major.luckycase.GlobalCfg;
import com.pelletia.major.luckycase.MainActivity;

/**
 * State: 0 idle, 1 loading, 2 loaded, 10 shown. Only onError and onInterstitialDismissed return it
 * to 0; initAd replaces a loaded ad that has expired.
 */
public class FBInterstitialAdHandle implements InterstitialAdListener
{
	public static FBInterstitialAdHandle instance = new FBInterstitialAdHandle();
	public FBInterstitialAdHandle()
	{

	}
	private final String TAG = "AdHandle";

	private int _adReqState = 0;
	private long _lastReqTime = 0;
	boolean isInit()
	{
		// State 2 is set only by onAdLoaded on an ad created in initAd, so _interstitialAD is
		// non-null whenever this check reaches it.
		return  _adReqState == 2 && !_interstitialAD.isAdInvalidated();
	}
	private InterstitialAd _interstitialAD;
	void initAd()
	{
		long curTime = System.currentTimeMillis();
		// No new request while one is pending or showing, or within 10 seconds of the last one; a
		// loaded ad is kept below unless it has expired.
		if(curTime - _lastReqTime < 10 * 1000 || (_adReqState != 0 && _adReqState != 2))
		{
			return;
		}

		if( _interstitialAD!= null && _interstitialAD.isAdLoaded() && !_interstitialAD.isAdInvalidated() )
		{
			return;
		}

		if(_interstitialAD != null)
		{
			// The old ad, expired or failed, is released before its reference is replaced.
			_interstitialAD.destroy();
			_interstitialAD = null;
		}

		// Timestamp and state are set before loadAd, so initAd calls made while the load is
		// pending see state 1 and return.
		_lastReqTime = curTime;
		_adReqState = 1;
		_interstitialAD = new InterstitialAd(MainActivity.getInstance(), GlobalCfg.fbIntersAd);
		_interstitialAD .setAdListener(this);
		_interstitialAD.loadAd();
	}
	boolean showAd()
	{
		if(_interstitialAD == null || !_interstitialAD.isAdLoaded())
		{
			return false;
		}

		if( _interstitialAD.isAdInvalidated() )
		{
			return false;
		}

		_interstitialAD.show();

		// State 10 blocks initAd until dismissal or an error.
		_adReqState = 10;
		return true;
	}


	@Override
	public void onInterstitialDisplayed(Ad ad)
	{
		MainActivity.echo("FB inter ad onInterstitialDisplayed");
	}

	@Override
	public void onInterstitialDismissed(Ad ad)
	{
		_adReqState = 0;
		// This reload can still be skipped by the 10-second throttle if the last request was
		// recent; updateAD retries on a later call.
		initAd();
		MainActivity.echo("FB inter ad onInterstitialDismissed");
	}

	@Override
	public void onError(Ad ad, AdError adError)
	{
		// Back to idle; the failed ad object remains until the next initAd destroys it.
		_adReqState = 0;
		MainActivity.echo("FB inter ad onError:"+adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		_adReqState = 2;
		MainActivity.echo("FB inter ad onAdLoaded");
	}

	@Override
	public void onAdClicked(Ad ad)
	{
		MainActivity.echo("FB inter ad onAdClicked");
	}

	@Override
	public void onLoggingImpression(Ad ad)
	{
		MainActivity.echo("FB inter ad onLoggingImpression");
	}
}
