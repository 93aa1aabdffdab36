/*
 * Jackson-mapped response that extends StatusResponse with a list of vouchers, each a bean of ten
 * strings and two Booleans. Every voucher property is bound to its JSON key by @JsonProperty on
 * the field, the getter and the setter alike, so renaming a Java member keeps the wire format as
 * long as the annotations stay. Voucher equality and hashing cover all twelve properties and treat
 * null as a value of its own, so deserialized vouchers can be compared or deduplicated by content.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

public class VoucherResponse extends StatusResponse {

    @JsonProperty("vouchers")
    private List<Voucher> vouchers = Collections.emptyList();

    @JsonProperty("vouchers")
    public List<Voucher> getVouchers() {
        return vouchers;
    }

    /**
     * Static nested, so Jackson can create it without an enclosing VoucherResponse instance, using
     * the implicit no-argument constructor.
     */
    public static class Voucher {

        @JsonProperty("headline")
        private String headline;

        @JsonProperty("picturePath")
        private String picturePath;

        /**
         * The four picturePath_* keys contain underscores that Jackson's default naming would not
         * derive from the camel-case Java names, so each needs its explicit annotation.
         */
        @JsonProperty("picturePath_detail_big")
        private String picturePathDetailBig;

        @JsonProperty("picturePath_detail_std")
        private String picturePathDetailStd;

        @JsonProperty("picturePath_list_big")
        private String picturePathListBig;

        @JsonProperty("picturePath_list_std")
        private String picturePathListStd;

        @JsonProperty("productId")
        private String productId;

        @JsonProperty("productName")
        private String productName;

        @JsonProperty("provider")
        private String provider;

        @JsonProperty("subheadline")
        private String subheadline;

        /**
         * Boxed Boolean, so a missing key leaves null, which equals and hashCode treat as distinct
         * from false.
         */
        @JsonProperty("themeVoucher")
        private Boolean themeVoucher;

        /**
         * The JSON key keeps the "is" prefix while the Java property drops it; the annotation on
         * the field, getter and setter ties all three to that key.
         */
        @JsonProperty("isSalesCampaignAvailable")
        private Boolean salesCampaignAvailable;

        /**
         * The getter annotations repeat the field keys, so serialization writes the same names
         * that deserialization reads.
         */
        @JsonProperty("headline")
        public String getHeadline() {
            return headline;
        }

        @JsonProperty("picturePath")
        public String getPicturePath() {
            return picturePath;
        }

        @JsonProperty("picturePath_detail_big")
        public String getPicturePathDetailBig() {
            return picturePathDetailBig;
        }

        @JsonProperty("picturePath_detail_std")
        public String getPicturePathDetailStd() {
            return picturePathDetailStd;
        }

        @JsonProperty("picturePath_list_big")
        public String getPicturePathListBig() {
            return picturePathListBig;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires the exact Voucher class, so an instance of a subclass never equals a plain
            // Voucher even when every value matches.
            if (obj == null || Voucher.class != obj.getClass()) {
                return false;
            }
            Voucher that = (Voucher) obj;
            // Each property is compared null-safely: two nulls match, a null and a value do not,
            // and two values use String or Boolean equals; the first mismatch returns false.
            if (headline != null ? !headline.equals(that.headline) : that.headline != null)
                return false;
            if (picturePath != null ? !picturePath.equals(that.picturePath) : that.picturePath != null) return false;
            if (picturePathDetailBig != null ? !picturePathDetailBig.equals(that.picturePathDetailBig) : that.picturePathDetailBig != null) return false;
            if (picturePathDetailStd != null ? !picturePathDetailStd.equals(that.picturePathDetailStd) : that.picturePathDetailStd != null) return false;
            if (picturePathListBig != null ? !picturePathListBig.equals(that.picturePathListBig) : that.picturePathListBig != null) return false;
            if (picturePathListStd != null ? !picturePathListStd.equals(that.picturePathListStd) : that.picturePathListStd != null) return false;
            if (productId != null ? !productId.equals(that.productId) : that.productId != null) return false;
            if (productName != null ? !productName.equals(that.productName) : that.productName != null) return false;
            if (provider != null ? !provider.equals(that.provider) : that.provider != null) return false;
            if (subheadline != null ? !subheadline.equals(that.subheadline) : that.subheadline != null) return false;
            if (themeVoucher != null ? !themeVoucher.equals(that.themeVoucher) : that.themeVoucher != null) return false;
            // The last property returns its comparison directly, so reaching this line means the
            // earlier eleven all matched.
            return salesCampaignAvailable != null ? salesCampaignAvailable.equals(that.salesCampaignAvailable) : that.salesCampaignAvailable == null;
        }

        @JsonProperty("picturePath_list_std")
        public String getPicturePathListStd() {
            return picturePathListStd;
        }

        @JsonProperty("productId")
        public String getProductId() {
            return productId;
        }

        @JsonProperty("productName")
        public String getProductName() {
            return productName;
        }

        @Override
        public int hashCode() {
            // Folds the same twelve properties in the same order as equals with the factor 31,
            // counting null as 0, so equal vouchers hash equally; int overflow simply wraps
            // around.
            int result = headline != null ? headline.hashCode() : 0;
            result = 31 * result + (picturePath != null ? picturePath.hashCode() : 0);
            result = 31 * result + (picturePathDetailBig != null ? picturePathDetailBig.hashCode() : 0);
            result = 31 * result + (picturePathDetailStd != null ? picturePathDetailStd.hashCode() : 0);
            result = 31 * result + (picturePathListBig != null ? picturePathListBig.hashCode() : 0);
            result = 31 * result + (picturePathListStd != null ? picturePathListStd.hashCode() : 0);
            result = 31 * result + (productId != null ? productId.hashCode() : 0);
            // A voucher whose only non-null property is productName "A" (hash 65) passes through
            // four more multiplications, giving 65 * 31^4 = 60028865; one with only
            // salesCampaignAvailable set to TRUE hashes to Boolean.TRUE.hashCode(), which is 1231.
            result = 31 * result + (productName != null ? productName.hashCode() : 0);
            result = 31 * result + (provider != null ? provider.hashCode() : 0);
            result = 31 * result + (subheadline != null ? subheadline.hashCode() : 0);
            result = 31 * result + (themeVoucher != null ? themeVoucher.hashCode() : 0);
            result = 31 * result + (salesCampaignAvailable != null ? salesCampaignAvailable.hashCode() : 0);
            return result;
        }

        @JsonProperty("provider")
        public String getProvider() {
            return provider;
        }

        @JsonProperty("subheadline")
        public String getSubheadline() {
            return subheadline;
        }

        @JsonProperty("themeVoucher")
        public Boolean getThemeVoucher() {
            return themeVoucher;
        }

        @JsonProperty("isSalesCampaignAvailable")
        public Boolean getSalesCampaignAvailable() {
            return salesCampaignAvailable;
        }

        /**
         * The setters carry the same keys, and Jackson fills a property through its annotated
         * setter when one exists for that key.
         */
        @JsonProperty("headline")
        public void setHeadline(String headline) {
            this.headline = headline;
        }

        /**
         * Bound to the same "isSalesCampaignAvailable" key as the field and getter, even though
         * the Java name has no "is".
         */
        @JsonProperty("isSalesCampaignAvailable")
        public void setSalesCampaignAvailable(Boolean salesCampaignAvailable) {
            this.salesCampaignAvailable = salesCampaignAvailable;
        }

        @JsonProperty("picturePath")
        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        @JsonProperty("picturePath_detail_big")
        public void setPicturePathDetailBig(String picturePathDetailBig) {
            this.picturePathDetailBig = picturePathDetailBig;
        }

        @JsonProperty("picturePath_detail_std")
        public void setPicturePathDetailStd(String picturePathDetailStd) {
            this.picturePathDetailStd = picturePathDetailStd;
        }

        @JsonProperty("picturePath_list_big")
        public void setPicturePathListBig(String picturePathListBig) {
            this.picturePathListBig = picturePathListBig;
        }

        @JsonProperty("picturePath_list_std")
        public void setPicturePathListStd(String picturePathListStd) {
            this.picturePathListStd = picturePathListStd;
        }

        @JsonProperty("productId")
        public void setProductId(String productId) {
            this.productId = productId;
        }

        @Override
        public String toString() {
            // Labels the output JSONVoucher, quotes every value including themeVoucher, leaves
            // isSalesCampaignAvailable unquoted and prints null properties as the text null.
            return "JSONVoucher{" +
                    "headline='" + headline + '\'' +
                    ", picturePath='" + picturePath + '\'' +
                    ", picturePathDetailBig='" + picturePathDetailBig + '\'' +
                    ", picturePathDetailStd='" + picturePathDetailStd + '\'' +
                    ", picturePathListBig='" + picturePathListBig + '\'' +
                    ", picturePathListStd='" + picturePathListStd + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", provider='" + provider + '\'' +
                    ", subheadline='" + subheadline + '\'' +
                    ", themeVoucher='" + themeVoucher + '\'' +
                    ", isSalesCampaignAvailable=" + salesCampaignAvailable +
                    '}';
        }

        @JsonProperty("productName")
        public void setProductName(String productName) {
            this.productName = productName;
        }

        @JsonProperty("provider")
        public void setProvider(String provider) {
            this.provider = provider;
        }

        @JsonProperty("subheadline")
        public void setSubheadline(String subheadline) {
            this.subheadline = subheadline;
        }

        /**
         * Accepts null, which leaves themeVoucher unset, counts as 0 in hashCode and prints as
         * null in toString.
         */
        @JsonProperty("themeVoucher")
        public void setThemeVoucher(Boolean themeVoucher) {
            this.themeVoucher = themeVoucher;
        }
    }
}
