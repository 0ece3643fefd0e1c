/*
 * Collects settings for an ErrorInfo in public mutable fields, started from defaults or copied
 * field by field from an existing ErrorInfo, and hands itself to the ErrorInfo constructor in
 * build. Setters assign one field and return the same builder for chaining; fields without a
 * setter, such as left or flags, can only be written directly.
 */
package unnamed;

import java.util.List;

public final class RequestBuilder {
    public String id;
    public int sampleRate;
    public int width;
    public int frameRate;
    public OwnerInfo owner;
    public String url;
    public String name;
    public long timeoutMillis;
    public int maxSize;
    public int quality;
    public float scale;
    public SourceInfo source;
    public float alpha;
    public String title;
    public String description;
    public String tag;
    public byte[] data;
    public int rotation;
    public int count;
    public int left;
    public int top;
    public int index;
    public int offset;
    public int right;
    public int bottom;
    public FilterInfo filter;
    public int flags;
    public int type;
    public List items;

    /**
     * Only some fields get a sentinel: sampleRate, width, frameRate, maxSize, quality, rotation,
     * left, top, index and bottom start at -1, scale at -1.0, alpha at 1.0 and the timeout at
     * Long.MAX_VALUE, while count, offset, right and type stay 0 and references stay null.
     */
    public RequestBuilder() {
        sampleRate = -1;
        width = -1;
        frameRate = -1;
        timeoutMillis = Long.MAX_VALUE;
        maxSize = -1;
        quality = -1;
        scale = -1.0f;
        alpha = 1.0f;
        rotation = -1;
        left = -1;
        top = -1;
        index = -1;
        bottom = -1;
        flags = 0;
    }

    /**
     * Copies every field of the given ErrorInfo; references such as items, data and owner are
     * shared with it rather than cloned, so changing that list later is seen through both.
     */
    public RequestBuilder(ErrorInfo cursor) {
        id = cursor.id;
        title = cursor.title;
        description = cursor.description;
        type = cursor.type;
        sampleRate = cursor.sampleRate;
        width = cursor.width;
        tag = cursor.tag;
        owner = cursor.owner;
        url = cursor.url;
        name = cursor.name;
        frameRate = cursor.frameRate;
        items = cursor.items;
        source = cursor.source;
        timeoutMillis = cursor.timeoutMillis;
        maxSize = cursor.maxSize;
        quality = cursor.quality;
        scale = cursor.scale;
        count = cursor.count;
        alpha = cursor.alpha;
        data = cursor.data;
        rotation = cursor.rotation;
        filter = cursor.filter;
        left = cursor.left;
        top = cursor.top;
        index = cursor.index;
        offset = cursor.offset;
        right = cursor.right;
        bottom = cursor.bottom;
        flags = cursor.flags;
    }

    public final RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public final RequestBuilder setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }

    public final RequestBuilder setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public final RequestBuilder setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public final RequestBuilder setItems(List items) {
        this.items = items;
        return this;
    }

    public final RequestBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public final RequestBuilder setSource(SourceInfo source) {
        this.source = source;
        return this;
    }

    public final RequestBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public final RequestBuilder setFilter(FilterInfo filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Stores the decimal text, so setId(42) leaves id as "42".
     */
    public final RequestBuilder setId(int id) {
        this.id = Integer.toString(id);
        return this;
    }

    public final RequestBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * Replaces the Long.MAX_VALUE default.
     */
    public final RequestBuilder setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public final RequestBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public final RequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public final RequestBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public final RequestBuilder setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Each call creates a new ErrorInfo from the current fields, and the builder can be changed
     * and built again.
     */
    public final ErrorInfo build() {
        return new ErrorInfo(this);
    }
}
