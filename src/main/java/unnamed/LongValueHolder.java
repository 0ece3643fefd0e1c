/*
 * Keeps five nullable Long values that round-trip through a serialized map keyed by the Integers 0
 * to 4. The constructor reads them back, and createMap writes them out.
 */
package unnamed;

import java.util.HashMap;

public final class LongValueHolder extends SerializableMap {
    public Long slot0;
    public Long slot1;
    public Long slot2;
    public Long slot3;
    public Long slot4;

    public LongValueHolder(String str) {
        HashMap deserialize = SerializableMap.deserialize(str);
        // A null map from deserialize leaves every slot null, and a missing key also yields null.
        if (deserialize != null) {
            this.slot0 = (Long) deserialize.get(0);
            this.slot1 = (Long) deserialize.get(1);
            this.slot2 = (Long) deserialize.get(2);
            this.slot3 = (Long) deserialize.get(3);
            this.slot4 = (Long) deserialize.get(4);
        }
    }

    @Override
    public final HashMap createMap() {
        HashMap map = new HashMap();
        map.put(0, this.slot0);
        map.put(1, this.slot1);
        map.put(2, this.slot2);
        map.put(3, this.slot3);
        map.put(4, this.slot4);
        return map;
    }
}
