// Stand-in for an outside startup SDK behind this name, which no registry serves: nothing to start here.
package unnamed;

public class StartupInitializer {

    public static void initialize() {
    }

    public static void release() {
    }
}
