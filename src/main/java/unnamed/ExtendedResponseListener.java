/*
 * Marker interface that adds nothing to ListenerBase's contract.
 */
package unnamed;

public interface ExtendedResponseListener extends ListenerBase
{
    
}
