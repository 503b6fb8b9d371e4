// Stands in for the bundled JSON mapper's instance allocator (Gson's UnsafeAllocator, renamed).
package json.reflect;

public class InstanceAllocator {

    private static final InstanceAllocator INSTANCE = new InstanceAllocator();

    public static InstanceAllocator instance() {
        return INSTANCE;
    }
}
