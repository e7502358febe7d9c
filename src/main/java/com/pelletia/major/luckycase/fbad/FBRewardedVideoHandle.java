/*
 * Manages one Facebook rewarded video with the same state numbers as the interstitial handler:
 * adInit builds and loads a RewardedVideoAd with the GlobalCfg.fbADStr placement, showAd plays it
 * and marks it shown, and the listener callbacks return the state to idle. The server-to-server
 * listener also receives reward server results. A completed video reports the award through
 * AdManage, and impressions, clicks and completions are logged as events through MainActivity.
 */
package com.pelletia.major.luckycase.fbad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.pelletia.major.luckycase.GlobalCfg;
import com.pelletia.major.luckycase.MainActivity;

class FBRewardedVideoHandle implements  S2SRewardedVideoAdListener
{
	public static FBRewardedVideoHandle instance = new FBRewardedVideoHandle();

	private RewardedVideoAd _rvideoAd = null;

	/***
	 * 0 广告没初始化
	 * 1 初始化中..
	 * 2 广告加载完成..
	 * 10 广告播放中..
	 */
	private int _adReqState = 0;
	private long _lastReqTime = 0;
	public void adInit()
	{
		long curTime = System.currentTimeMillis();
		// Returns unless state is 0, or 2 with an expired ad, and 10 seconds have passed since the
		// last request.
		if((_adReqState !=0 && _adReqState != 2) || curTime - _lastReqTime < 10 * 1000 )
		{
			return;
		}

		if(_rvideoAd != null)
		{
			if(_rvideoAd != null && _rvideoAd.isAdLoaded() &&  !_rvideoAd.isAdInvalidated()  )
			{
				// A loaded ad that has not expired is kept rather than reloaded.
				return;
			}

			// A stale or expired ad is released before a new one is created.
			_rvideoAd.destroy();
			_rvideoAd = null;
		}



		// Set before loadAd, so overlapping calls see state 1 and return.
		_adReqState = 1;
		_lastReqTime = curTime;
		_rvideoAd = new RewardedVideoAd(
				MainActivity.getInstance(),
				GlobalCfg.fbADStr);

		MainActivity.echo("申请FaceBook 视频广告!");
		_rvideoAd.setAdListener( this );
		_rvideoAd.loadAd();
	}
	boolean isInit()
	{
		// Loading and playing count as ready, so updateAD starts no new request while one is
		// pending or a video is on screen.
		if(_adReqState == 10 || _adReqState == 1 )
		{
			return true;
		}
		else if(_adReqState == 2)
		{
			// State 2 with an expired ad reports false, which lets adInit replace it.
			if(_rvideoAd!= null && _rvideoAd.isAdLoaded() && !_rvideoAd.isAdInvalidated())
			{
				return  true;
			}
		}
		return  false;
	}
	public boolean showAd()
	{
		// Decided by the ad object itself, not by _adReqState.
		if(_rvideoAd!=null && _rvideoAd.isAdLoaded())
		{
			if(_rvideoAd.isAdInvalidated() )
			{
				MainActivity.echo("当前广告 已经过期");
				return false;
			}

			MainActivity.echo("展示FackBook 奖励视频");
			_rvideoAd.show();
			MainActivity.getInstance().logEvent("AdImpression");
			MainActivity.echo("正常播放");
			_adReqState = 10;
			return  true;
		}
		MainActivity.echo("当前广告 未初始化完成.");
		return false;
	}

	@Override
	public void onRewardServerFailed()
	{
		// A reward server failure resets to idle, so a new load is allowed.
		_adReqState = 0;
		MainActivity.echo("FaceBook视频广告 请求失败");
	}

	@Override
	public void onRewardServerSuccess()
	{
		MainActivity.echo("FaceBook视频广告 请求成功完成");
	}

	@Override
	public void onRewardedVideoCompleted()
	{
		MainActivity.echo("FaceBook视频广告 播放完成");
		MainActivity.getInstance().logEvent("RewardedVideoCompleted");


		// The award is reported first; the reset below then lets adInit load the next video.
		AdManage.instance.onShowedCompleted();

		//设置广告请求状态
		_adReqState = 0;

	}

	@Override
	public void onError(Ad ad, AdError adError)
	{
		_adReqState = 0;
		MainActivity.echo("ad onError:"+adError.getErrorCode()+"---"+adError.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		MainActivity.echo("FaceBook视频广告 加载成功");
		_adReqState = 2;
	}

	@Override
	public void onAdClicked(Ad ad)
	{
		MainActivity.getInstance().logEvent("AdClick");
		MainActivity.echo("ad onAdClicked");
	}

	@Override
	public void onLoggingImpression(Ad ad)
	{
		MainActivity.echo("ad onLoggingImpression");
	}

	@Override
	public void onRewardedVideoClosed()
	{
		MainActivity.echo("FaceBook视频广告 显示结束");
		// Closing also resets the state, so a video closed before completion still frees the
		// handler for a new load.
		_adReqState = 0;
	}
}
