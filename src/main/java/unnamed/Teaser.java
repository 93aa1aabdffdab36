/*
 * Immutable value holding one teaser's title, content, link text, url, image url, new flag and id,
 * with equals, hashCode and toString based on all seven fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Teaser {
    public final String title;
    public final String content;
    public final String linkText;
    public final String url;
    public final String imageUrl;
    public final boolean isNew;
    public final String teaserId;

    public Teaser(String title, String content, String linkText, String url, String imageUrl, boolean isNew, String teaserId) {
        this.title = title;
        this.content = content;
        this.linkText = linkText;
        this.url = url;
        this.imageUrl = imageUrl;
        this.isNew = isNew;
        this.teaserId = teaserId;
    }

    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise every field must match, and
        // Intrinsics.areEqual lets two null strings count as equal.
        if (this != other) {
            if (other instanceof Teaser) {
                Teaser teaser = (Teaser)other;
                if (!Intrinsics.areEqual(this.title, teaser.title) || !Intrinsics.areEqual(this.content, teaser.content) || !Intrinsics.areEqual(this.linkText, teaser.linkText) || !Intrinsics.areEqual(this.url, teaser.url) || !Intrinsics.areEqual(this.imageUrl, teaser.imageUrl) || this.isNew != teaser.isNew || !Intrinsics.areEqual(this.teaserId, teaser.teaserId)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Unlike equals, hashCode calls hashCode on each string directly, so every string field
        // must be non-null here.
        int result = this.title.hashCode();
        // With title "a" (hash 97) and content "b" (hash 98) this line gives (97*31+98)*31 =
        // 96255, and the linkText hash is added to that next.
        result = (result * 31 + this.content.hashCode()) * 31;
        result = (result + this.linkText.hashCode()) * 31;
        result = (result + this.url.hashCode()) * 31;
        result = (result + this.imageUrl.hashCode()) * 31;
        // The flag adds 1 for true and 0 for false before the final multiply by 31.
        result = (result + (this.isNew ? 1 : 0)) * 31;
        return result + this.teaserId.hashCode();
    }

    public String toString() {
        return "Teaser(title=" + this.title + ", content=" + this.content + ", linkText=" + this.linkText + ", url=" + this.url + ", imageUrl=" + this.imageUrl + ", isNew=" + this.isNew + ", teaserId=" + this.teaserId + ")";
    }
}
