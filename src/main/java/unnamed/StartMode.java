/*
 * Two start modes, INIT and UEB_START, exposed through NamedItem.
 */
package unnamed;

public enum StartMode implements NamedItem {
    INIT,
    UEB_START,
    ;
}
