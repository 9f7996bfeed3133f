package unnamed;

/**
 * Placeholder kept by TakePictureActivity; it holds no state and is never called.
 */
public class OrientationHelper {
}
