/*
 * Looks in the disk cache for an already transformed resource for the request and, when one is
 * found, starts loading it through a model loader that accepts the cache file. advance walks the
 * source keys and the resource classes the registry can decode and transcode, building a cache key
 * for each pair until the disk cache returns a file, then tries that file's model loaders in turn.
 * The indices persist between calls, so each advance resumes where the previous one stopped.
 * Results and failures come back through onDataReady and onLoadFailed and are forwarded to the
 * callback as resource disk cache data.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Generates {@link DataFetcher DataFetchers} from {@link Key Keys} pointing to cached
 * resource data.
 */
public class ResourceCacheGenerator implements FetcherGenerator, DataFetcher.DataCallback<Object> {
	public final DecodeHelper<?> helper;
	public final FetcherGenerator.FetcherCallback callback;
	public int sourceKeyIndex;
	/**
	 * Starts at -1 so that the first pass of the search loop increments it to 0.
	 */
	public int resourceClassIndex = -1;
	public Key sourceKey;
	public List<ModelLoader<File, ?>> modelLoaders;
	public int modelLoaderIndex;
	/**
	 * Written in advance and read in cancel; volatile makes the latest value visible to a cancel
	 * made on another thread.
	 */
	public volatile ModelLoader.LoadData<?> loadData;
	public File cacheFile;
	public ResourceCacheKey cacheKey;

	public ResourceCacheGenerator(DecodeHelper<?> helper, FetcherGenerator.FetcherCallback callback) {
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public boolean advance() {
		List<Key> sourceIds = helper.getCacheKeys();
		// Without source keys there is nothing to look up in the resource cache.
		if (sourceIds.isEmpty()) {
			return false;
		}
		Registry registry = helper.context.registry;
		Class modelClass = helper.model.getClass();
		Class<?> requestedResourceClass = helper.resourceClass;
		Class<?> transcodeClass = helper.transcodeClass;
		ResourceClassCache classCache = registry.resourceClassCache;
		// Reuse a pooled lookup key when one is available.
		ClassTripleKey lookupKey = (ClassTripleKey) ((AtomicReference) classCache.keyRef).getAndSet(null);
		if (lookupKey == null) {
			lookupKey = new ClassTripleKey(modelClass, requestedResourceClass, transcodeClass);
		} else {
			lookupKey.first = modelClass;
			lookupKey.second = requestedResourceClass;
			lookupKey.third = transcodeClass;
		}
		List resourceClasses;
		synchronized ((CompactMap) classCache.entries) {
			resourceClasses = (List) ((CompactMap) classCache.entries).getOrDefault(lookupKey, null);
		}
		((AtomicReference) classCache.keyRef).set(lookupKey);
		if (resourceClasses == null) {
			// Collect every resource class that can be decoded from the model's data and transcoded.
			ArrayList<Class> found = new ArrayList<>();
			resourceClasses = found;
			LoaderRegistry loaderRegistry = registry.loaderRegistry;
			List dataClasses;
			synchronized (loaderRegistry) {
				dataClasses = loaderRegistry.factory.getDataClasses(modelClass);
			}
			for (Class dataClass : (ArrayList<Class>) dataClasses) {
				for (Class registeredResourceClass : (ArrayList<Class>) registry.decoderRegistry
						.getResourceClasses(dataClass, requestedResourceClass)) {
					// A resource class counts only if a transcoder can reach the transcode class.
					// A class offered by several data classes is added once.
					if (!((ArrayList) registry.transcoderRegistry.getTranscodeClasses(registeredResourceClass,
							transcodeClass)).isEmpty() && !found.contains(registeredResourceClass)) {
						found.add(registeredResourceClass);
					}
				}
			}
			ResourceClassCache cacheToUpdate = registry.resourceClassCache;
			List unmodifiableClasses = Collections.unmodifiableList(resourceClasses);
			synchronized ((CompactMap) cacheToUpdate.entries) {
				((CompactMap) cacheToUpdate.entries).put(
						new ClassTripleKey(modelClass, requestedResourceClass, transcodeClass), unmodifiableClasses);
			}
		}
		if (resourceClasses.isEmpty()) {
			// With File as the transcode target, an empty list means the resource cache does not
			// apply, so it returns false. Any other target throws.
			if (File.class.equals(helper.transcodeClass)) {
				return false;
			}
			throw new IllegalStateException(
					"Failed to find any load path from " + helper.model.getClass() + " to "
							+ helper.transcodeClass);
		}

		// resourceClassIndex advances fastest and sourceKeyIndex slowest. For example, 2 keys and
		// 3 classes try the pairs (0,0), (0,1), (0,2), (1,0) and so on, and return false after
		// (1,2) finds no file.
		while (modelLoaders == null || !hasNextModelLoader()) {
			resourceClassIndex++;
			if (resourceClassIndex >= resourceClasses.size()) {
				sourceKeyIndex++;
				if (sourceKeyIndex >= sourceIds.size()) {
					return false;
				}
				resourceClassIndex = 0;
			}

			Key sourceId = sourceIds.get(sourceKeyIndex);
			Class<?> resourceClass = (Class<?>) resourceClasses.get(resourceClassIndex);
			Transformation transformation = helper.getTransformation(resourceClass);
			cacheKey =
					new ResourceCacheKey(
							helper.context.arrayPool,
							sourceId,
							helper.signature,
							helper.width,
							helper.height,
							transformation,
							resourceClass,
							helper.options);
			cacheFile = helper.getDiskCache().get(cacheKey);
			// On a cache miss modelLoaders is left unchanged, so the loop moves on to the next
			// pair.
			if (cacheFile != null) {
				this.sourceKey = sourceId;
				modelLoaders = helper.context.registry.getModelLoaders(cacheFile);
				modelLoaderIndex = 0;
			}
		}

		// Tries the remaining loaders in order and uses the first one that builds load data with a
		// load path for its data class. It returns true once a fetch starts, and that fetch
		// reports back to this object.
		loadData = null;
		boolean started = false;
		while (!started && hasNextModelLoader()) {
			// The index moves past rejected loaders too, so a later advance does not retry them.
			ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
			loadData =
					modelLoader.buildLoadData(cacheFile, helper.width, helper.height,
							helper.options);
			if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
				started = true;
				loadData.fetcher.loadData(helper.priority, this);
			}
		}
		return started;
	}

	private boolean hasNextModelLoader() {
		return modelLoaderIndex < modelLoaders.size();
	}

	@Override
	public void cancel() {
		// Reads the volatile field once so the null check and the cancel use the same load data.
		ModelLoader.LoadData<?> local = loadData;
		if (local != null) {
			local.fetcher.cancel();
		}
	}

	@Override
	public void onDataReady(Object data) {
		// The source key is reported as the data's key, with the cache key passed alongside it.
		callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE,
				cacheKey);
	}

	@Override
	public void onLoadFailed(Exception e) {
		callback.onDataFetcherFailed(cacheKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
	}
}
