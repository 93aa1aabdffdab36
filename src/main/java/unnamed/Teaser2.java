/*
 * Carries a teaser taken from a JSON answer, read through Jackson-annotated final fields, on top
 * of StatusResponse. An answer counts as having content when it carries a teaser id or a reset
 * frequency, as hasContent checks. Equality, hash and string form cover only the seven teaser
 * fields, not anything declared in StatusResponse.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class Teaser2 extends StatusResponse {

    @JsonProperty("teaserId")
    private final String teaserId;
    @JsonProperty("headline")
    private final String headline;
    @JsonProperty("text")
    private final String text;
    @JsonProperty("linkText")
    private final String linkText;
    @JsonProperty("href")
    private final String href;
    @JsonProperty("imageSource")
    private final String imageSource;
    @JsonProperty("resetFrequency")
    private final Integer resetFrequency;

    /**
     * Calls the no-argument StatusResponse constructor, so no superclass state is set from these
     * arguments.
     */
    public Teaser2(final String teaserId, final String headline, final String text, final String linkText,
                   final String href, final String imageSource, final Integer resetFrequency) {
        super();
        this.teaserId = teaserId;
        this.headline = headline;
        this.text = text;
        this.linkText = linkText;
        this.href = href;
        this.imageSource = imageSource;
        this.resetFrequency = resetFrequency;
    }

    /**
     * Leaves all seven fields null, so hasContent returns false.
     */
    public Teaser2() {
        this(null, null, null, null, null, null, null);
    }

    public final String getHeadline() {
        return headline;
    }

    public final String getHref() {
        return href;
    }

    public final String getImageSource() {
        return imageSource;
    }

    public final String getLinkText() {
        return linkText;
    }

    public final Integer getResetFrequency() {
        return resetFrequency;
    }

    public final String getTeaserId() {
        return teaserId;
    }

    public final String getText() {
        return text;
    }

    /** Whether the answer carries a teaser or a reset of the teaser counts. */
    public final boolean hasContent() {
        // A reset frequency alone is enough. An answer whose only value is a reset frequency of 0
        // still counts, because only null is checked.
        return teaserId != null || resetFrequency != null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Teaser2)) return false;
        Teaser2 that = (Teaser2) obj;
        if (!Intrinsics.areEqual(teaserId, that.teaserId)) return false;
        if (!Intrinsics.areEqual(headline, that.headline)) return false;
        if (!Intrinsics.areEqual(text, that.text)) return false;
        if (!Intrinsics.areEqual(linkText, that.linkText)) return false;
        if (!Intrinsics.areEqual(href, that.href)) return false;
        if (!Intrinsics.areEqual(imageSource, that.imageSource)) return false;
        // Returns the last comparison directly; as with the other fields, two nulls compare equal.
        return Intrinsics.areEqual(resetFrequency, that.resetFrequency);
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals. With only resetFrequency set to 3, the result is 3,
        // because every earlier term is 0.
        int result = teaserId == null ? 0 : teaserId.hashCode();
        result = result * 31 + (headline == null ? 0 : headline.hashCode());
        result = result * 31 + (text == null ? 0 : text.hashCode());
        result = result * 31 + (linkText == null ? 0 : linkText.hashCode());
        result = result * 31 + (href == null ? 0 : href.hashCode());
        result = result * 31 + (imageSource == null ? 0 : imageSource.hashCode());
        result = result * 31 + (resetFrequency == null ? 0 : resetFrequency.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null.
        return "JSONTeaser(teaserId=" + teaserId +
                ", headline=" + headline +
                ", text=" + text +
                ", linkText=" + linkText +
                ", href=" + href +
                ", imageSource=" + imageSource +
                ", resetFrequency=" + resetFrequency +
                ')';
    }


}
