/* Stand-in for Google Mobile Ads: AdView (banner). It never shows an ad: it is an empty view of the
   banner's size (whatever background the app gives it is drawn), answers loadAd() through its
   AdListener on the main thread ("no fill", or onAdLoaded when MobileAds.fill is set) and records
   what it was asked. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {

    /** Stand-in only: number of loadAd() calls on all banners. */
    public static int loadCount;

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    /** Stand-in only: state the app set through pause()/resume()/destroy(). */
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /** From a layout (the camera screen's banner). */
    public AdView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        synchronized (AdView.class) {
            loadCount++;
        }
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null || destroyed) {
                    return;
                }
                if (MobileAds.fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(MobileAds.noFill());
                }
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
