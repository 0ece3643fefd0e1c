/*
 * Glide transformation for ul0 drawables. It runs a wrapped Bitmap transformation on the bitmap
 * from drawable.b(), stores that transformation and its result in the drawable's state, and
 * returns the same resource. Equality, hash and the cache key all come from the wrapped
 * transformation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;
import java.util.Objects;

public class xl0 implements tb2<ul0> {
    public final tb2<Bitmap> b;

    public xl0(tb2<Bitmap> b) {
        Objects.requireNonNull(b, "Argument must not be null");
        this.b = b;
    }

    @Override
    public ks1<ul0> a(Context context, ks1<ul0> resource, int i, int i2) {
        ul0 drawable = resource.get();
        kh pool = Glide.get(context).w;
        // Wraps the bitmap with Glide's bitmap pool so the wrapper can be released back to it.
        mh frameResource = new mh(drawable.b(), pool);
        ks1<Bitmap> transformed = this.b.a(context, frameResource, i, i2);
        // If the transformation returned a different resource, the input wrapper is released with
        // d(); if it returned the same one, the wrapper is kept.
        if (!frameResource.equals(transformed)) {
            frameResource.d();
        }
        Bitmap bitmap = transformed.get();
        tb2<Bitmap> transformation = this.b;
        drawable.w.a.c(transformation, bitmap);
        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // The cache key depends only on the wrapped transformation.
        this.b.b(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof xl0) {
            return this.b.equals(((xl0) obj).b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.b.hashCode();
    }
}
