/*
 * Immutable value that pairs a list of FeedSection items with a tracking context string; equality,
 * hashing and text all use both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DashboardFeed
{


    public final String trackingContext;
    public final List<FeedSection> items;


    /**
     * Kotlin Intrinsics throw if either argument is null, so hashCode can call both fields without
     * checks.
     */
    public DashboardFeed(List<FeedSection> list, String s)
    {
        Intrinsics.checkNotNullParameter(list, "feedItems");
        Intrinsics.checkNotNullParameter(s, "teaserTrackingContext");
        items = list;
        trackingContext = s;
    }


    /**
     * The same instance is equal at once, and null or any other type is not; otherwise both fields
     * must match by Intrinsics.areEqual.
     */
    public boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (!(obj instanceof DashboardFeed))
            {
                return false;
            }
            obj = (DashboardFeed)obj;
            if (!Intrinsics.areEqual(items, ((DashboardFeed) (obj)).items))
            {
                return false;
            }
            if (!Intrinsics.areEqual(trackingContext, ((DashboardFeed) (obj)).trackingContext))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Computed as the trackingContext hash plus 31 times the items hash, so equal objects hash
     * equally.
     */
    public int hashCode()
    {
        return trackingContext.hashCode() + items.hashCode() * 31;
    }

    public String toString()
    {
        StringBuilder stringbuilder = CategoryUiHelpers.newBuilder("DashboardFeed(feedItems=");
        stringbuilder.append(items);
        stringbuilder.append(", teaserTrackingContext=");
        return StringAppender.appendAndBuild(stringbuilder, trackingContext, ')');
    }
}
