/*
 * Binder-style interface for one content item: a start call, text, tag and list accessors, a
 * duration, nested service and media accessors, and registration of an event listener.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface ContentService extends IInterface {

    void start();

    String getTitle();

    String getSubtitle();

    String getCategory();

    String getTag();

    List getTags();

    List getItems();

    String getKey();

    AppInfoService getSpecialInfo();

    String getUrl();

    double getDuration();

    WrappedObject getIconRef();

    SessionService getData();

    WrappedObject getBadgeRef();

    NativeAdMedia getReader();

    NativeAdVideo getStatus();

    VideoControl getInfo();

    void addListener(AdEventListener adEventListener);

}
