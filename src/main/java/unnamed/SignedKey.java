package unnamed;

/**
 * One entry of the device's app list as the risk report sends it: the package name, its
 * certificate digest and its category.
 */
public class SignedKey {

    public String name;
    public byte[] data;
    public int details;
}
