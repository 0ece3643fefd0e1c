package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GeneratedExtensionRegistry {

  /** Returns the shared registry, set to the empty one on first use. */
  public static GeneratedExtensionRegistry getInstance() {
    GeneratedExtensionRegistry result = globalInstance;
    if (result == null) {
      synchronized (GeneratedExtensionRegistry.class) {
        result = globalInstance;
        if (result == null) {
          result = EMPTY;
          globalInstance = result;
        }
      }
    }
    return result;
  }

  /** Gets an instance of the generated registry, loading it on first use. */
  public static GeneratedExtensionRegistry getGenericInstance() {
    GeneratedExtensionRegistry result = genericInstance;
    if (result != null) {
      return result;
    }
    synchronized (GeneratedExtensionRegistry.class) {
      result = genericInstance;
      if (result == null) {
        result = RegistryLoader.load(GeneratedExtensionRegistry.class);
        genericInstance = result;
      }
    }
    return result;
  }

  /**
   * Creates a registry backed by a mutable HashMap.
   */
  public GeneratedExtensionRegistry() {
    this.extensionsByKey = new HashMap<>();
  }

  public static volatile GeneratedExtensionRegistry genericInstance;

  public static volatile GeneratedExtensionRegistry globalInstance;


  public static final GeneratedExtensionRegistry EMPTY = new GeneratedExtensionRegistry(true);


  /** Creates a registry with no extensions. */
  public GeneratedExtensionRegistry(boolean noop) {
    this.extensionsByKey = Collections.emptyMap();
  }

  public final Map extensionsByKey;

}
