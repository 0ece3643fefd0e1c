/*
 * Creates one output per closed-caption format. Each format is checked to be CEA-608 or CEA-708,
 * then copied with its own id or a generated one. trackOutputs holds only nulls until
 * createTrackOutputs fills it, slot i matching formats entry i.
 */
package unnamed;

import java.util.List;

public final class ClosedCaptionTracks {
    public final List formats;
    public final Texture[] trackOutputs;

    public ClosedCaptionTracks(List formats) {
        this.formats = formats;
        trackOutputs = new Texture[formats.size()];
    }

    public final void createTrackOutputs(RenderSurface surface, TrackIdGenerator idGenerator) {
        for (int i = 0; i < trackOutputs.length; i++) {
            // A new id is generated before each output, so every track receives a distinct track
            // id from the generator.
            idGenerator.generateNewId();
            Texture output = surface.createTexture(idGenerator.getTrackId(), 3);
            ErrorInfo format = (ErrorInfo) formats.get(i);
            String mimeType = format.mimeType;
            boolean isValidMimeType = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Tracker.checkArgument(isValidMimeType, "Invalid closed caption mime type provided: ".concat(String.valueOf(mimeType)));
            String id = format.id;
            // A format with no id of its own takes the generator's current format id.
            if (id == null) {
                id = idGenerator.getFormatId();
            }
            RequestBuilder builder = new RequestBuilder();
            builder.id = id;
            // The mime type is stored as the name, and the remaining fields are copied unchanged
            // from the source format.
            builder.name = mimeType;
            builder.type = format.type;
            builder.description = format.description;
            builder.right = format.right;
            builder.items = format.items;
            output.setFormat(new ErrorInfo(builder));
            trackOutputs[i] = output;
        }
    }
}
