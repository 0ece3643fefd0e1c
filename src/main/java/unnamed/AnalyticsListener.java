/*
 * Marker interface extending d5.e that declares no members of its own.
 */
package unnamed;

public interface AnalyticsListener extends d5.e
{
}
