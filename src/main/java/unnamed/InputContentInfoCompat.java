/*
 * Wraps the description of content sent by an input method (content uri, clip description,
 * optional link uri) behind Impl. Api25Impl forwards each call to a platform InputContentInfo,
 * which it either builds from the three values or takes as an existing object. BaseImpl only holds
 * the three values, returns null from unwrap and ignores requestPermission. The outer class just
 * keeps the chosen implementation in impl.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoCompat {
    public final Impl impl;

    public InputContentInfoCompat(Impl impl) {
        this.impl = impl;
    }

    public interface Impl {
        ClipDescription getDescription();

        Object unwrap();

        Uri getContentUri();

        void requestPermission();

        Uri getLinkUri();
    }

    public static final class Api25Impl implements Impl {
        public final InputContentInfo info;

        public Api25Impl(Uri uri, ClipDescription clipDescription, Uri linkUri) {
            info = new InputContentInfo(uri, clipDescription, linkUri);
        }

        /**
         * obj must be an InputContentInfo, or the cast throws ClassCastException.
         */
        public Api25Impl(Object obj) {
            info = (InputContentInfo) obj;
        }

        @Override
        public ClipDescription getDescription() {
            return info.getDescription();
        }

        @Override
        public final Object unwrap() {
            return info;
        }

        @Override
        public Uri getContentUri() {
            return info.getContentUri();
        }

        @Override
        public void requestPermission() {
            info.requestPermission();
        }

        @Override
        public Uri getLinkUri() {
            return info.getLinkUri();
        }
    }

    public static final class BaseImpl implements Impl {
        public final Uri contentUri;
        public final ClipDescription description;
        public final Uri linkUri;

        public BaseImpl(Uri uri, ClipDescription clipDescription, Uri uri2) {
            this.contentUri = uri;
            this.description = clipDescription;
            this.linkUri = uri2;
        }

        @Override
        public ClipDescription getDescription() {
            return description;
        }

        @Override
        public final Object unwrap() {
            return null;
        }

        @Override
        public Uri getContentUri() {
            return contentUri;
        }

        @Override
        public void requestPermission() {}

        @Override
        public Uri getLinkUri() {
            return linkUri;
        }
    }
}
