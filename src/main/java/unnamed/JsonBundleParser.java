package unnamed;

import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;

/**
 * Async step that turns a response InputStream into an immediate future holding an
 * AdResponseParser over that stream.
 */
public final class JsonBundleParser implements ExceptionMapper {
    public final ResultValue request;

    public JsonBundleParser(ResultValue request) {
        this.request = request;
    }

    @Override
    public final tc6 apply( Object obj) throws IOException {
        ResultValue value = request;
        InputStream inputStream = (InputStream) obj;
        // The stream is wrapped here using the platform default charset.
        AdResponseParser parser = new AdResponseParser(new JsonReader(new InputStreamReader(inputStream)));
        Bundle extras = value.extras;
        try {
            // The request's extras Bundle is converted to JSON text. If the conversion throws
            // JSONException, "{}" is stored instead.
            parser.requestJson = ClientSingletons.instance.jsonUtils.bundleToJson(extras).toString();
        } catch (JSONException unused) {
            parser.requestJson = "{}";
        }
        return FragmentStackUtils.immediate(parser);
    }
}
