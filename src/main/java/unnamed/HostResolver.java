/*
 * Turns a hostname into its list of addresses; DEFAULT uses SystemHostResolver.
 */
package unnamed;

import java.net.InetAddress;
import java.util.List;

public interface HostResolver
{
    public static final HostResolver DEFAULT = new SystemHostResolver();
    
    List<InetAddress> resolve(final String hostname);
}
