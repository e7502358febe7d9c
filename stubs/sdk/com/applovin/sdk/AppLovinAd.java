// Stand-in for the AppLovin SDK (not the real SDK).
package com.applovin.sdk;

public class AppLovinAd {
}
