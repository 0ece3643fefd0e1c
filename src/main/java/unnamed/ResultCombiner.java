/*
 * Blocks on three futures in a fixed order (metadata, JSON, then options), casts each result, and
 * wraps all three in one CombinedResult. Exceptions from any get propagate out of call.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * Waits for three futures and combines their results.
 */
public final class ResultCombiner implements Callable {
	public final ResultFuture metadataFuture;
	public final ResultFuture jsonFuture;
	public final ResultFuture optionsFuture;

	public ResultCombiner(
			ResultFuture metadataFuture, ResultFuture jsonFuture, ResultFuture optionsFuture) {
		this.metadataFuture = metadataFuture;
		this.jsonFuture = jsonFuture;
		this.optionsFuture = optionsFuture;
	}

	@Override
	public final Object call() throws InterruptedException, ExecutionException {
		// The gets run one after another, so a failure in a later future surfaces only after the
		// earlier ones finish. A result of the wrong type throws ClassCastException.
		MetadataHolder metadata = (MetadataHolder) metadataFuture.get();
		JSONObject json = (JSONObject) jsonFuture.get();
		ResolvedOptions options = (ResolvedOptions) optionsFuture.get();
		CombinedResult result = new CombinedResult(metadata, json, options);
		return result;
	}
}
