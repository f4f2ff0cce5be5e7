package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.purchase.InAppPurchaseListener;
import com.google.android.gms.b.d;
import com.google.android.gms.internal.ap;
import com.google.android.gms.internal.aq;
import com.google.android.gms.internal.as;
import com.google.android.gms.internal.au;
import com.google.android.gms.internal.ay;
import com.google.android.gms.internal.bb;
import com.google.android.gms.internal.bl;
import com.google.android.gms.internal.bn;
import com.google.android.gms.internal.cb;
import com.google.android.gms.internal.hi;
import com.google.android.gms.internal.hn;
import com.google.android.gms.internal.lv;

/**
 * A view group with at most one ad child. Each constructor builds the ad state from this view and,
 * when given, the XML attributes.
 */
public final class AdView extends ViewGroup
{
  private final bn a;

  public AdView(Context context)
  {
    super(context);
    this.a = new bn(this);
  }

  public AdView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.a = new bn(this, attrs);
  }

  public AdView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.a = new bn(this, attrs);
  }

  /**
   * Does nothing until the first load has set delegate.d. A RemoteException goes to lv.a(5) and
   * never reaches the caller.
   */
  public final void a()
  {
    bn delegate = this.a;
    try
    {
      if (delegate.d != null)
        delegate.d.b();
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }

  public final AdListener getAdListener()
  {
    return this.a.c;
  }

  public final AdSize getAdSize()
  {
    return this.a.a();
  }

  public final String getAdUnitId()
  {
    return this.a.f;
  }

  public final InAppPurchaseListener getInAppPurchaseListener()
  {
    return this.a.j;
  }

  public final String getMediationAdapterClassName()
  {
    return this.a.b();
  }

  /**
   * The ad size and ad unit ID must be set before the first call, or it throws
   * IllegalStateException. Later calls reuse delegate.d and only send a new request.
   */
  public final void a(AdRequest adRequest)
  {
    bn delegate = this.a;
    bl requestParcel = adRequest.a();
    try
    {
      // The ad manager is created on the first load only
      if (delegate.d == null)
      {
        if ((delegate.e == null) || (delegate.f == null))
          throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        Context context = delegate.h.getContext();
        delegate.d = aq.a(context, new ay(context, delegate.e), delegate.f, delegate.a);
        // Listeners stored before the first load are attached here. Setters called after this
        // forward to delegate.d directly.
        if (delegate.c != null)
          delegate.d.a(new ap(delegate.c));
        if (delegate.i != null)
          delegate.d.a(new au(delegate.i));
        if (delegate.j != null)
          delegate.d.a(new hi(delegate.j));
        if (delegate.k != null)
          delegate.d.a(new hn(delegate.k), delegate.g);
        if (delegate.l != null)
          delegate.d.a(new cb(delegate.l));
        try
        {
          // This has its own catch, so if adding the frame fails the request below is still sent.
          com.google.android.gms.b.a_2 adFrame = delegate.d.a();
          if (adFrame != null)
            delegate.h.addView((View)d.a(adFrame));
        }
        catch (RemoteException e)
        {
          lv.a(5);
        }
      }
      // delegate.a.a runs only when this call returns true.
      if (delegate.d.a(as.a(delegate.h.getContext(), requestParcel)))
        delegate.a.a(requestParcel.i());
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }

  /**
   * Does nothing before the first load. Failures are handled as in a().
   */
  public final void b()
  {
    bn delegate = this.a;
    try
    {
      if (delegate.d != null)
        delegate.d.d();
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }

  /**
   * Does nothing before the first load. Failures are handled as in a().
   */
  public final void c()
  {
    bn delegate = this.a;
    try
    {
      if (delegate.d != null)
        delegate.d.e();
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }

  /**
   * Centres the first child. For example, a 400 px wide view with a 320 px child puts it at left
   * 40. With odd leftover space, integer division leaves the extra pixel on the right or bottom.
   */
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // Visibility 8 is View.GONE, and a gone child is not laid out.
    if ((child != null) && (child.getVisibility() != 8))
    {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      int childLeft = (right - left - width) / 2;
      int childTop = (bottom - top - height) / 2;
      child.layout(childLeft, childTop, width + childLeft, height + childTop);
    }
  }

  /**
   * Uses the visible child's size first, then the ad size. With neither, the size is 0 x 0 before
   * the minimum and spec limits apply.
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height = 0;
    View child = getChildAt(0);
    AdSize adSize = getAdSize();
    int width;
    if ((child != null) && (child.getVisibility() != 8))
    {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else if (adSize != null)
    {
      Context context = getContext();
      width = adSize.b(context);
      height = adSize.a(context);
    }
    else
    {
      width = 0;
    }
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
  }

  /**
   * The listener is always stored. It is forwarded only after the first load, and null clears it
   * there too.
   */
  public final void setAdListener(AdListener adListener)
  {
    bn delegate = this.a;
    try
    {
      delegate.c = adListener;
      if (delegate.d == null)
        return;
      bb manager = delegate.d;
      manager.a(adListener != null ? new ap(adListener) : null);
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }

  public final void setAdSize(AdSize adSize)
  {
    bn delegate = this.a;
    AdSize[] adSizes = new AdSize[1];
    adSizes[0] = adSize;
    // The check runs before the store, so a second call throws and leaves the first size in place.
    if (delegate.e != null)
      throw new IllegalStateException("The ad size can only be set once on AdView.");
    delegate.e = adSizes;
    try
    {
      if (delegate.d != null)
      {
        bb manager = delegate.d;
        Context context = delegate.h.getContext();
        manager.a(new ay(context, delegate.e));
      }
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
    // Without this, a view with no child would keep its old measured size.
    delegate.h.requestLayout();
  }

  public final void setAdUnitId(String adUnitId)
  {
    bn delegate = this.a;
    // Calling with null leaves the ID unset, so it can be set again, and a load would throw.
    if (delegate.f != null)
      throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
    delegate.f = adUnitId;
  }

  public final void setInAppPurchaseListener(InAppPurchaseListener inAppPurchaseListener)
  {
    bn delegate = this.a;
    // This is refused once delegate.k is set, even when the new listener is null.
    if (delegate.k != null)
      throw new IllegalStateException("Play store purchase parameter has already been set.");
    try
    {
      delegate.j = inAppPurchaseListener;
      if (delegate.d == null)
        return;
      bb manager = delegate.d;
      hi wrapper = null;
      if (inAppPurchaseListener != null)
        wrapper = new hi(inAppPurchaseListener);
      manager.a(wrapper);
    }
    catch (RemoteException e)
    {
      lv.a(5);
    }
  }
}
