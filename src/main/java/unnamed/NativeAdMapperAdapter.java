/*
 * Adapts a NativeAd2 to the NativeAdMapperBase contract by forwarding each call to the delegate.
 * Incoming WrappedObject arguments are unwrapped and cast to View or HashMap before delegation.
 * Outgoing views and ad objects are wrapped in new ObjectWrapperImpl instances, and images are
 * copied into NativeAdImageImpl. Missing delegate values come back as null, -1.0 for the rating,
 * or an empty image list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdMapperAdapter extends NativeAdMapperBase {
  public final NativeAd2 nativeAdDelegate;

  public NativeAdMapperAdapter(NativeAd2 nativeAd) {
    nativeAdDelegate = nativeAd;
  }

  @Override
  public final void recordImpression() {
    nativeAdDelegate.recordImpression();
  }

  @Override
  public final void untrackView(WrappedObject viewWrapper) {
    nativeAdDelegate.untrackView((View) ObjectWrapperImpl.unwrap(viewWrapper));
  }

  @Override
  public final void trackViews(WrappedObject viewWrapper, WrappedObject mapWrapper, WrappedObject otherMapWrapper) {
    // Both maps are cast without a check, so a wrapper that holds anything but a HashMap throws
    // ClassCastException before the delegate is called.
    HashMap hashMap = (HashMap) ObjectWrapperImpl.unwrap(mapWrapper);
    HashMap hashMap2 = (HashMap) ObjectWrapperImpl.unwrap(otherMapWrapper);
    nativeAdDelegate.trackViews((View) ObjectWrapperImpl.unwrap(viewWrapper), hashMap, hashMap2);
  }

  @Override
  public final boolean getOverrideClickHandling() {
    return nativeAdDelegate.getOverrideClickHandling();
  }

  @Override
  public final double getStarRating() {
    // A missing rating is reported as -1.0. A present rating such as 4.5 is returned as 4.5. The
    // delegate getter is called once to test and once to read.
    if (nativeAdDelegate.getStarRating() != null) {
      return nativeAdDelegate.getStarRating().doubleValue();
    }
    return -1.0d;
  }

  @Override
  public final float getMediaContentAspectRatio() {
    return nativeAdDelegate.getMediaContentAspectRatio();
  }

  @Override
  public final float getDuration() {
    return nativeAdDelegate.getDuration();
  }

  @Override
  public final Bundle getExtras() {
    return nativeAdDelegate.getExtras();
  }

  @Override
  public final float getCurrentTime() {
    return nativeAdDelegate.getCurrentTime();
  }

  @Override
  public final VideoControllerHandle getVideoController() {
    if (nativeAdDelegate.getVideoHolder() != null) {
      VideoHolder videoHolder = nativeAdDelegate.getVideoHolder();
      // The controller is read while holding the holder's lock, so the read synchronizes with any
      // other code that takes the same lock.
      synchronized (videoHolder.lock) {
        return videoHolder.controller;
      }
    }
    return null;
  }

  @Override
  public final NativeAdVideo getVideoMedia() {
    // This adapter exposes no video media. Callers always get null here.
    return null;
  }

  @Override
  public final WrappedObject getMediaView() {
    View mediaView = nativeAdDelegate.getMediaView();
    if (mediaView == null) {
      return null;
    }
    return new ObjectWrapperImpl<>(mediaView);
  }

  @Override
  public final void handleClick(WrappedObject viewWrapper) {
    View view = (View) ObjectWrapperImpl.unwrap(viewWrapper);
    nativeAdDelegate.handleClick(view);
  }

  @Override
  public final WrappedObject getAdObject() {
    Object adObject = nativeAdDelegate.getAdObject();
    if (adObject == null) {
      return null;
    }
    return new ObjectWrapperImpl<>(adObject);
  }

  @Override
  public final String getAdvertiser() {
    return nativeAdDelegate.getAdvertiser();
  }

  @Override
  public final NativeAdMedia getIcon() {
    NativeAdImage icon = nativeAdDelegate.getIcon();
    if (icon != null) {
      // Drawable, uri, scale, width and height are copied field by field into a new
      // NativeAdImageImpl, so the caller gets a fresh object each call.
      return new NativeAdImageImpl(icon.getDrawable(), icon.getUri(), icon.getScale(), icon.getWidth(), icon.getHeight());
    }
    return null;
  }

  @Override
  public final WrappedObject getAdChoicesView() {
    View adChoicesContent = nativeAdDelegate.getAdChoicesContent();
    if (adChoicesContent == null) {
      return null;
    }
    return new ObjectWrapperImpl<>(adChoicesContent);
  }

  @Override
  public final String getHeadline() {
    return nativeAdDelegate.getHeadline();
  }

  @Override
  public final String getStore() {
    return nativeAdDelegate.getStore();
  }

  @Override
  public final String getBody() {
    return nativeAdDelegate.getBody();
  }

  @Override
  public final List getImages() {
    List<NativeAdImage> images = nativeAdDelegate.getImages();
    // A null image list from the delegate yields an empty list, never null. Non-null lists are
    // converted in their original order.
    ArrayList arrayList = new ArrayList<>();
    if (images != null) {
      for (NativeAdImage icon : images) {
        arrayList.add(new NativeAdImageImpl(icon.getDrawable(), icon.getUri(), icon.getScale(), icon.getWidth(), icon.getHeight()));
      }
    }
    return arrayList;
  }

  @Override
  public final String getCallToAction() {
    return nativeAdDelegate.getCallToAction();
  }

  @Override
  public final String getPrice() {
    return nativeAdDelegate.getPrice();
  }

  @Override
  public final boolean getOverrideImpressionRecording() {
    return nativeAdDelegate.getOverrideImpressionRecording();
  }
}
