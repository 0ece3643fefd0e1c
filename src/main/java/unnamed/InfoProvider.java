/*
 * Supplies an AdvertisingInfo value on request through one method.
 */
package unnamed;

public interface InfoProvider {
    AdvertisingInfo getInfo();
}
