/*
 * Passes a request's JSON callbacks on to a result sink. A JSON response is parsed and set as the
 * result, while a string response is set as an exception. In every path completion.complete() runs
 * last, through finally.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCallbackHandler implements JsonResponseListener {
    public final JsonParserHolder parser;
    public final CompletionTask completion;

    public final ResultSink taskSource;

    public JsonCallbackHandler(JsonParserHolder parser, CompletionTask completion, ResultSink taskSource) {
        this.parser = parser;
        this.completion = completion;
        this.taskSource = taskSource;
    }

    @Override
    public final void onStringResponse(String response) {
        try {
            // A null string still produces an exception, built without a message argument.
            if (response == null) {
                taskSource.setException(new JsonResult());
            } else {
                taskSource.setException(new JsonResult(response));
            }
        } catch (IllegalStateException ignore) {
        } finally {
            completion.complete();
        }
    }

    @Override
    public final void onJsonResponse(JSONObject json) {
        try {
            // keeps the JSONException handler below valid for the compiler
            if (false) {
                throw (JSONException) null;
            }
            // An IllegalStateException from parsing or from the sink is swallowed and nothing is
            // set. A JSONException from parsing becomes the sink's exception.
            taskSource.setResult(parser.jsonParser.parse(json));
        } catch (IllegalStateException ignore) {
        } catch (JSONException e) {
            taskSource.setException(e);
        } finally {
            completion.complete();
        }
    }
}
