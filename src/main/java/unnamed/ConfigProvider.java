/*
 * Publishes fixed arrays of attribute ids as public constants and acts as a singleton service
 * factory. The arrays mix named attributes with raw numeric ids. The last three alias generated
 * styleable arrays. createService reads the registry's set of KeyValueEntry services and pairs it
 * with one lazily created HeaderExtras, stored in a static field, to build a UserAgentHeader.
 * Every header made by this factory shares that one HeaderExtras.
 */
package unnamed;

import com.fenbevex.bestsignswtoken.R;

import java.util.Set;

public final class ConfigProvider implements ServiceFactory {

    /**
     * The shared factory instance. The class has no state of its own beyond these constants, so
     * one object serves every caller.
     */
    public static final ConfigProvider INSTANCE = new ConfigProvider();
    public static final int[] colorStrokeAttrs = {R.attr.color, 2130969328, R.attr.strokeWidth};
    public static final int[] pairAttrs = {2130969042, 2130969270};
    public static final int[] singleAttr = {2130969347};
    public static final int[] switchAttrs = {android.R.attr.textSize, android.R.attr.textOn, android.R.attr.textOff, android.R.attr.thumb, android.R.attr.track, R.attr.showText, R.attr.splitTrack, R.attr.switchPadding, R.attr.switchTextAppearance, 2130969444, R.attr.textFont, R.attr.thumbTextPadding};
    public static final int[] backgroundTintAttrs = {android.R.attr.background, R.attr.backgroundTint};
    public static final int[] colorAttrs = {R.attr.color, 2130968854, 2130968855, 2130968856, 2130969269};
    public static final int[] pairAttrs2 = {2130968848, 2130968906};
    public static final int[] fourAttrs = {2130968611, 2130968717, 2130969333, 2130969334};
    public static final int[] fourAttrs2 = {2130968699, 2130969169, 2130969283, 2130969284};
    public static final int[] dividerAttrs = {2130968671, 2130968848, 2130968849, R.attr.dividerPadding, 2130968875, 2130969226, 2130969359, R.attr.showDividers, 2130969510, R.attr.textFont, 2130969520};
    public static final int[] hintAttrs = {android.R.attr.hint, 2130969007};
    public static final int[] singleAttr2 = {2130968848};
    public static final int[] singleAttr3 = {2130968902};
    public static final int[] fontAttrs = {R.attr.textFont};
    public static final int[] singleAttr4 = {2130969439};
    public static final int[] singleAttr5 = {2130969612};
    /**
     * Assigning an array reference copies nothing, so these three fields point at the same arrays
     * as the generated styleable constants.
     */
    public static final int[] viewPagerExAttrs = R.styleable.ViewPagerEx;
    public static final int[] viewPagerNavigatorAttrs = R.styleable.ViewPagerNavigator;
    public static final int[] removalConfirmationViewAttrs = R.styleable.RemovalConfirmationView;


    @Override
    public Object createService(ServiceRegistry registry) {
        // Every KeyValueEntry registered with the registry is handed to the header as one set.
        Set<KeyValueEntry> keyValueEntries = registry.getServiceSet(KeyValueEntry.class);
        // lazily create the shared instance
        HeaderExtras shared = HeaderExtras.instance;
        // The first null check skips the lock once the instance exists. The second check, made
        // under the class lock, makes a thread that lost the race reuse the stored instance
        // instead of creating another.
        if (shared == null) {
            synchronized (HeaderExtras.class) {
                shared = HeaderExtras.instance;
                if (shared == null) {
                    shared = new HeaderExtras();
                    HeaderExtras.instance = shared;
                }
            }
        }
        // Each call returns a new header object, but all of them wrap the same HeaderExtras.
        return new UserAgentHeader(
                keyValueEntries,
                shared);
    }
}
