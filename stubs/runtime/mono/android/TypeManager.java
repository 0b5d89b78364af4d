/*
 * Stand-in for the .NET for Android runtime (a host program that is not here). The real type
 * manager creates the managed peer of a Java object; here Activate only records the call, so a
 * caller can see which managed type was asked for, with which constructor signature and arguments.
 */
package mono.android;

import java.util.ArrayList;
import java.util.List;

public final class TypeManager {
    /** One entry a call: { managed type, constructor signature, the Java peer, its arguments }. */
    public static final List<Object[]> activations = new ArrayList<>();

    private TypeManager() {
    }

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        activations.add(new Object[] {typeName, signature, instance, args});
    }
}
