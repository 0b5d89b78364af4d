/*
 * Stand-in for the .NET for Android runtime (a host program that is not here). The real runtime
 * binds each peer's native methods to managed code; here register only records the method table,
 * so a caller can see what a peer registered. The peers' native methods stay unbound.
 */
package mono.android;

import java.util.HashMap;
import java.util.Map;

public final class Runtime {
    /** Managed type name and method table, by the Java peer class that registered them. */
    public static final Map<Class<?>, String[]> registrations = new HashMap<>();

    private Runtime() {
    }

    public static void register(String managedType, Class<?> javaClass, String methods) {
        registrations.put(javaClass, new String[] {managedType, methods});
    }
}
