/*
 * Shows banner ads in a ViewFlipper whose children are an AdMob view, a Taldetor banner and a
 * Mobclix view in the combination picked by startProvider. startProvider discards the previous
 * children, builds the new set, padding Mobclix layouts so the Mobclix view sits at index 2, then
 * loads ads through setKeywords. MobclixListener shares this view's package fields: it reads
 * admobView and taldetorBanner, advances lastEventTime and flips the displayed child. stop,
 * reached through AdUtils.stopAd, pauses Mobclix and drops AdMob.
 */
package com.taldetor.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclix.android.sdk.Mobclix;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.taldetor.android.SinLog;
import com.taldetor.android.SinContext;
import com.taldetor.android.util.ReflectionUtils;
import com.taldetor.android.util.ResourceHelper;

/**
 * Child positions double as AdProvider ordinals: 0 is TALDETOR, 1 is ADMOB and 2 is MOBCLIX.
 * MobclixListener flips to a child by ordinal, so each case below pads unused slots with empty
 * Views to keep Mobclix at index 2.
 */
public class TaldetorAdView extends ViewFlipper {
    /**
     * Pixel defaults, replaced in both constructors by initDimensions.
     */
    private int bannerWidth = 320;
    private int bannerHeight = 50; 
    
	/**
	 * Package-private so MobclixListener can check which fallback views exist before flipping to
	 * them.
	 */
	AdView admobView = null;
    TaldetorBannerView taldetorBanner = null;
    private MobclixMMABannerXLAdView mobclixView = null;
	
	private String keywords = null;
	private boolean paused = false;
    
    int childIndex = 0;
    boolean loaded = true;
    /**
     * Starts at construction time, so the first Mobclix event measures its gap from when the view
     * was created.
     */
    long lastEventTime = SystemClock.uptimeMillis();
	
	public AdProvider provider = AdProvider.NONE;
	
	public TaldetorAdView(Context context) {
		super(context);
		initDimensions();
	}
	
	public TaldetorAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}
	
	private void initDimensions() {
		// Converts the standard 320x50 dip banner to pixels for this screen; at density 1.5 it
		// becomes 480x75.
		bannerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getContext().getResources().getDisplayMetrics());
        bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDetachedFromWindow() {
	    // Any exception from ViewFlipper's detach handling is caught and dropped, so it never
	    // leaves this method.
	    try{
	        super.onDetachedFromWindow();
	    } catch (Exception e) {
	        
	    }
	}
	
	public void startProvider(AdProvider provider) {
		SinLog.debug("SinAd.startProvider() - provider:", provider.toString());
		this.provider = provider;
		
		// References are cleared before rebuilding so setKeywords and stop never act on views from
		// the previous provider.
		admobView = null;
		taldetorBanner = null;
		mobclixView = null;	

		Context ctx = getContext();
		// Emptying the flipper restarts child indices at 0, which the padding below relies on.
		this.removeAllViews();
		
		switch (provider) {
		// NONE, and ALL, which has no case, add no children; setKeywords then finds no views to
		// load.
		case NONE:
			break;
		case ADMOB: {
            // AdMob is only created above SDK 4; otherwise a Taldetor banner takes the AdMob slot.
            if (ReflectionUtils.getSdkInt() > 4) {
                admobView = new AdView((Activity) ctx, AdSize.BANNER,  ctx.getString(ResourceHelper.getStringId(ctx, "admob_publisher_id")));
                admobView.setAdListener(new TaldetorAdListener(this));
                addView(admobView);
            } else {
                taldetorBanner = new TaldetorBannerView((Activity) getContext());
                addView(taldetorBanner, bannerWidth, bannerHeight);
            }
			break;
		}
		case TALDETOR: {
			taldetorBanner = new TaldetorBannerView((Activity) getContext());
			addView(taldetorBanner, bannerWidth, bannerHeight);
			break;
		}
		case MOBCLIX: {
		    // Two empty Views fill indices 0 and 1 so the Mobclix view lands at 2, its AdProvider
		    // ordinal.
		    addView(new View((Activity) getContext()));
		    addView(new View((Activity) getContext()));
			mobclixView = new MobclixMMABannerXLAdView((Activity) getContext());
			addView(mobclixView);					
			mobclixView.addMobclixAdViewListener(new MobclixListener(this));
			Mobclix.onCreate((Activity)ctx) ;
			break;
		}
		case MOBCLIX_ADMOB: {
		    // Index 0 is padding; index 1 holds AdMob, or the Taldetor banner on SDK 4 and below,
		    // and Mobclix follows at 2.
		    addView(new View((Activity) getContext()));
            if (ReflectionUtils.getSdkInt() > 4) {
                admobView = new AdView((Activity) ctx, AdSize.BANNER,  ctx.getString(ResourceHelper.getStringId(ctx, "admob_publisher_id")));
                admobView.setAdListener(new TaldetorAdListener(this));
                addView(admobView);
            } else {
                taldetorBanner = new TaldetorBannerView((Activity) getContext());
                addView(taldetorBanner, bannerWidth, bannerHeight);
            }
            mobclixView = new MobclixMMABannerXLAdView((Activity) getContext());
            addView(mobclixView);                   
            mobclixView.addMobclixAdViewListener(new MobclixListener(this));
            Mobclix.onCreate((Activity)ctx) ;
			break;
		}
		case MOBCLIX_TALDETOR: {
			taldetorBanner = new TaldetorBannerView((Activity) getContext());
			addView(taldetorBanner, bannerWidth, bannerHeight);
		    // Padding at index 1 keeps Mobclix at 2, with the Taldetor banner already at 0.
		    addView(new View(getContext()));
            mobclixView = new MobclixMMABannerXLAdView((Activity) getContext());
            addView(mobclixView);                   
            mobclixView.addMobclixAdViewListener(new MobclixListener(this));
			break;
		}
		// Taldetor at 0, AdMob at 1 and Mobclix at 2 line up with the AdProvider ordinals.
		case MOBCLIX_ALL:
			taldetorBanner = new TaldetorBannerView((Activity) getContext());
            addView(taldetorBanner, bannerWidth, bannerHeight);
			admobView = new AdView((Activity) ctx, AdSize.BANNER,  ctx.getString(ResourceHelper.getStringId(ctx, "admob_publisher_id")));
			admobView.setAdListener(new TaldetorAdListener(this));
			addView(admobView);
	        mobclixView = new MobclixMMABannerXLAdView((Activity) getContext());
            addView(mobclixView);                   
            mobclixView.addMobclixAdViewListener(new MobclixListener(this));
			Mobclix.onCreate((Activity)ctx) ;
			break;
		}
		
		// Pushes the current category into whichever AdMob or Taldetor view was just built.
		setKeywords(SinContext.getInstance().getCategory());
	}
	
	public void setKeywords(String keywords) {
		this.keywords = keywords;
		SinLog.debug("SinAd.setKeywords() - kewords:", keywords);
		
		// Each call sends a fresh AdMob request; spaces become commas before the split, so "news
		// sports,tech" adds news, sports and tech.
		if(admobView != null) {
			AdRequest adRequest = new AdRequest();
			// A null category still loads an AdMob ad, just without keywords.
			if(keywords != null) {
				String[] keywordStrings = keywords.replaceAll(" ", ",").split(",");
				for(String str : keywordStrings) {
					adRequest.addKeyword(str);
				}
			}
			admobView.loadAd(adRequest);
		}
		if(taldetorBanner != null) {
			// The banner gets the raw keyword string, including null.
			taldetorBanner.loadBanner(keywords);
		}
	}
	
	public void stop(Activity activity) {
		SinLog.debug("stop()");
		// Mobclix is paused rather than released, and mobclixView stays set.
		if(mobclixView != null) {
			mobclixView.pause();
			Mobclix.onStop(activity);
		}
		if(admobView != null) {
			try {
			    // destroy is only called from SDK level 8 up; either way the reference is dropped
			    // below, so later setKeywords calls skip AdMob.
			    if (ReflectionUtils.getSdkInt() >= 8) {
                    admobView.destroy();
			    }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
			admobView = null;
		}
	}
}
