/*
 * Performs one ad post off the caller's thread: the constructor only stores its arguments, and run
 * passes them to requester.postAd with a fixed string, true and the key from
 * AdKeyProvider.getKey(context, adSlot), then sleeps one second.
 */
package garteto.adrequest;

import android.content.Context;

class SocialAdRequestThread extends Thread
{
    private final AdPoster requester;
    private final String appId;
    private final String appName;
    private final String appVersion;
    private final String clickUrl;
    private final String bannerUrl;
    private final Context context;
    private final String adSlot;

    SocialAdRequestThread(AdPoster requester, String appId, String appName, String appVersion, String clickUrl,
            String bannerUrl, Context context, String adSlot)
    {
        this.requester = requester;
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.clickUrl = clickUrl;
        this.bannerUrl = bannerUrl;
        this.context = context;
        this.adSlot = adSlot;
    }

    @Override
    public void run()
    {
        requester.postAd("SocialInGames2011", appId, appName, appVersion, clickUrl, bannerUrl, true, AdKeyProvider.getKey(context, adSlot));
        try
        {
            // An interrupt during this sleep is printed and the thread just ends early, since the
            // post has already been made.
            Thread.sleep(1000);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
