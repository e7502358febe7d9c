/*
 * Routes ad requests across two networks, trying the Facebook unit first and falling back to the
 * AppLovin unit, for both rewarded videos and interstitials. showAd stores an award id that
 * onShowedCompleted later sends through HttpM when a video listener reports completion. updateAD
 * asks each of the four singleton units to load if it is not ready.
 */
package com.pelletia.major.luckycase.fbad;

import com.pelletia.major.luckycase.GlobalCfg;
import com.pelletia.major.luckycase.HttpM;
import com.pelletia.major.luckycase.MainActivity;
import com.pelletia.major.tools.util.MathUtils;

public class AdManage
{
	public static AdManage instance = new AdManage();
	private AdManage()
	{

	}

	private int _awardID = -1;
	public void showAd(int awardId)
	{
		// Stored before any attempt because completion arrives later through a listener, which
		// reads it back via awardID.
		_awardID = awardId;
		boolean ret = FBRewardedVideoHandle.instance.showAd();
		if(ret == false)
		{
			ret = AlRewardVideo.instance.show();
			if(ret == false)
			{
				// Neither network had a video ready, so both start loading and the main module
				// gets message 131,2.
				AlRewardVideo.instance.preload();
				FBRewardedVideoHandle.instance.adInit();
				MainActivity.getInstance().mainModule().sendMsg(131,2);
			}
		}
	}

	/**
	 * 显示页面广告
	 */
	public void showPageAd()
	{
		int rand = MathUtils.randomRegion(1, 10000);
		// Higher draws skip; with showPageAdC at 2500, a draw of 2400 shows an ad and 3000
		// returns.
		if(rand > GlobalCfg.getInstance().showPageAdC)
		{
			MainActivity.echo("没达到随机要求 退出Pagead");
			return;
		}

		boolean ret = FBInterstitialAdHandle.instance.showAd();
		if(ret == false)
		{
			ret = AlInterstitialAd.instance.show();
			if(ret == false)
			{
				// No interstitial on either network, so both start loading for a later page.
				FBInterstitialAdHandle.instance.initAd();
				AlInterstitialAd.instance.preload();
			}
		}

	}

	/**
	 * 当显示完成
	 */
	public void onShowedCompleted()
	{
		MainActivity.echo("广告观看完成!!");
		HttpM.pro10101(
		instance.awardID()
		);
	}
	public int awardID()
	{
		return _awardID;
	}
	/**
	 * 检测广告状态 未初始化的进行预载
	 */
	public void updateAD()
	{
		//如果没初始化完成 则 进行预载
		if(AlRewardVideo.instance.isInit() == false)
		{
			AlRewardVideo.instance.preload();
		}
		//如果插屏没初始化完成 则进行预载
		if(AlInterstitialAd.instance.isInit() == false)
		{
			AlInterstitialAd.instance.preload();
		}
		//如果没初始化完成 则 进行预载
		if(FBRewardedVideoHandle.instance.isInit() == false)
		{
			FBRewardedVideoHandle.instance.adInit();
		}
		//如果插屏没初始化完成 则进行预载
		if(FBInterstitialAdHandle.instance.isInit() == false)
		{
			FBInterstitialAdHandle.instance.initAd();
		}
	}
}
