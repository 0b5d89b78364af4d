/*
 * Stand-in for the .NET for Android runtime (a host program that is not here): the interface that
 * every generated Java peer implements so that the runtime can pin the objects it references.
 */
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
