/*
 * One-method contract; the publish flag and signing key follow the ad's app and URL fields.
 */
package garteto.adrequest;

/**
 * Posts one ad for an app on the user's social feed, signed with the slot's key.
 */
interface AdPoster
{
    void postAd(String source, String appId, String appName, String appVersion, String clickUrl, String bannerUrl,
            boolean publish, String key);
}
