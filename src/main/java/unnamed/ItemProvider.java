package unnamed;

/**
 * Gives access to the ItemData of an implementing object.
 */
public interface ItemProvider {
    ItemData getItemData();
}
