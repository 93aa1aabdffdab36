/*
 * Holds a voucher product as read from JSON. VoucherDetail wraps one ProductDetails, which carries
 * texts, hints, flags, partner logo paths and a list of VoucherVariant entries. Each field's
 * getter and setter carry the same @JsonProperty key as the field, so Jackson reads and writes one
 * name per value. In each nested class, equals, hashCode and toString cover all of its own fields,
 * and ProductDetails reaches VoucherVariant through its list. Amounts, prices and ages stay
 * strings; nothing here parses them.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson-mapped wrapper around a single ProductDetails stored under the key "voucherDetails".
 * Fields inherited from StatusResponse play no part in equals, hashCode or toString.
 */
public class VoucherDetail extends StatusResponse {

  /**
   * Null until set by Jackson or setVoucherDetails; equals, hashCode and toString all accept null
   * here.
   */
  @JsonProperty("voucherDetails")
  private ProductDetails voucherDetails;

  /**
   * Returns the stored object itself, so changes made through it show up in this wrapper's
   * equality and hash.
   */
  @JsonProperty("voucherDetails")
  public ProductDetails getVoucherDetails() {
    return this.voucherDetails;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Exact class check, not instanceof: an instance of a subclass is never equal to a
    // VoucherDetail, which keeps equals symmetric.
    if (obj == null || VoucherDetail.class != obj.getClass()) {
      return false;
    }
    // Compares with ProductDetails.equals. When this side is null, the objects are equal only if
    // the other side is null too.
    if (this.voucherDetails != null) {
      return this.voucherDetails.equals(((VoucherDetail) obj).voucherDetails);
    }
    return ((VoucherDetail) obj).voucherDetails == null;
  }

  @JsonProperty("voucherDetails")
  public void setVoucherDetails(ProductDetails productdetails) {
    this.voucherDetails = productdetails;
  }

  @Override
  public int hashCode() {
    int i;
    // The hash is the details' hash, or 0 when null, so wrappers with equal details always hash
    // alike.
    ProductDetails productdetails = this.voucherDetails;
    if (productdetails != null) {
      i = productdetails.hashCode();
    } else {
      i = 0;
    }
    return i;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output looks like JSONVoucherDetail{voucherDetails=...}, holding the nested ProductDetails
    // text, or null when unset.
    sb.append("JSONVoucherDetail{voucherDetails=");
    sb.append(this.voucherDetails);
    sb.append('}');
    return sb.toString();
  }

  /**
   * One variant of a voucher, with EAN, amount, price, three picture paths, discount and a sales
   * campaign flag. All are strings except the Boolean flag.
   */
  public static class VoucherVariant {

    @JsonProperty("amount")
    private String amount;

    @JsonProperty("discountPercentage")
    private String discountPercentage;

    @JsonProperty("ean")
    private String ean;

    /**
     * A boxed Boolean, so a missing or null JSON value stays null instead of becoming false.
     */
    @JsonProperty("isSalesCampaign")
    private Boolean isSalesCampaign;

    /**
     * Java name and JSON key differ here and for the std path; the annotations on field, getter
     * and setter keep the underscore key.
     */
    @JsonProperty("picturePath_detail_big")
    private String picturePathDetailBig;

    @JsonProperty("picturePath_detail_std")
    private String picturePathDetailStd;

    /**
     * The price is a raw string; any arithmetic must parse it first.
     */
    @JsonProperty("price")
    private String price;

    @JsonProperty("picturePath")
    private String picturePath;

    @JsonProperty("amount")
    public String getAmount() {
      return this.amount;
    }

    @JsonProperty("discountPercentage")
    public String getDiscountPercentage() {
      return this.discountPercentage;
    }

    @JsonProperty("ean")
    public String getEan() {
      return this.ean;
    }

    /**
     * May return null; unboxing it straight into a boolean throws NullPointerException.
     */
    @JsonProperty("isSalesCampaign")
    public Boolean getIsSalesCampaign() {
      return this.isSalesCampaign;
    }

    @JsonProperty("picturePath")
    public String getPicturePath() {
      return this.picturePath;
    }

    /**
     * Compares all eight fields in this order: ean, amount, price, picturePath, the big and std
     * paths, isSalesCampaign, then discountPercentage. The first mismatch returns false, and a
     * null field equals only null.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Exact class match, so subclasses never compare equal.
      if (obj != null && VoucherVariant.class == obj.getClass()) {
        VoucherVariant voucherVariant = (VoucherVariant) obj;
        String ean = this.ean;
        if (ean != null ? ean.equals(voucherVariant.ean) : voucherVariant.ean == null) {
          String amount = this.amount;
          if (amount != null ? amount.equals(voucherVariant.amount) : voucherVariant.amount == null) {
            String price = this.price;
            if (price != null ? price.equals(voucherVariant.price) : voucherVariant.price == null) {
              String picturePath = this.picturePath;
              if (picturePath != null ? picturePath.equals(voucherVariant.picturePath) : voucherVariant.picturePath == null) {
                String picturePathDetailBig = this.picturePathDetailBig;
                if (picturePathDetailBig != null ? picturePathDetailBig.equals(voucherVariant.picturePathDetailBig) : voucherVariant.picturePathDetailBig == null) {
                  String picturePathDetailStd = this.picturePathDetailStd;
                  if (picturePathDetailStd != null ? picturePathDetailStd.equals(voucherVariant.picturePathDetailStd) : voucherVariant.picturePathDetailStd == null) {
                    Boolean isSalesCampaign = this.isSalesCampaign;
                    if (isSalesCampaign != null ? isSalesCampaign.equals(voucherVariant.isSalesCampaign) : voucherVariant.isSalesCampaign == null) {
                      String discountPercentage = this.discountPercentage;
                      // For the last field, the comparison itself is the result.
                      if (discountPercentage != null) {
                        return discountPercentage.equals(voucherVariant.discountPercentage);
                      }
                      return voucherVariant.discountPercentage == null;
                    }
                    return false;
                  }
                  return false;
                }
                return false;
              }
              return false;
            }
            return false;
          }
          return false;
        }
        return false;
      }
      return false;
    }

    @JsonProperty("picturePath_detail_big")
    public String getPicturePathDetailBig() {
      return this.picturePathDetailBig;
    }

    @JsonProperty("picturePath_detail_std")
    public String getPicturePathDetailStd() {
      return this.picturePathDetailStd;
    }

    @JsonProperty("price")
    public String getPrice() {
      return this.price;
    }

    @Override
    public int hashCode() {
      // Uses the same eight fields in the same order as equals, each folded as result * 31 + field
      // hash, with null as 0. If only ean is set, with hash h, the result is h * 31^7, since seven
      // multiplications follow it. Int overflow wraps silently.
      String ean = this.ean;
      int i = 0;
      int hashCode = (ean != null ? ean.hashCode() : 0) * 31;
      String amount = this.amount;
      int hashCode2 = (hashCode + (amount != null ? amount.hashCode() : 0)) * 31;
      String price = this.price;
      int hashCode3 = (hashCode2 + (price != null ? price.hashCode() : 0)) * 31;
      String picturePath = this.picturePath;
      int hashCode4 = (hashCode3 + (picturePath != null ? picturePath.hashCode() : 0)) * 31;
      String picturePathDetailBig = this.picturePathDetailBig;
      int hashCode5 = (hashCode4 + (picturePathDetailBig != null ? picturePathDetailBig.hashCode() : 0)) * 31;
      String picturePathDetailStd = this.picturePathDetailStd;
      int hashCode6 = (hashCode5 + (picturePathDetailStd != null ? picturePathDetailStd.hashCode() : 0)) * 31;
      Boolean isSalesCampaign = this.isSalesCampaign;
      int hashCode7 = (hashCode6 + (isSalesCampaign != null ? isSalesCampaign.hashCode() : 0)) * 31;
      String discountPercentage = this.discountPercentage;
      if (discountPercentage != null) {
        i = discountPercentage.hashCode();
      }
      // The last field is added without a further multiplication.
      return hashCode7 + i;
    }

    @JsonProperty("amount")
    public void setAmount(String amount) {
      this.amount = amount;
    }

    @JsonProperty("discountPercentage")
    public void setDiscountPercentage(String discountPercentage) {
      this.discountPercentage = discountPercentage;
    }

    @JsonProperty("ean")
    public void setEan(String ean) {
      this.ean = ean;
    }

    @JsonProperty("isSalesCampaign")
    public void setIsSalesCampaign(Boolean isSalesCampaign) {
      this.isSalesCampaign = isSalesCampaign;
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

    @JsonProperty("price")
    public void setPrice(String price) {
      this.price = price;
    }

    @Override
    public String toString() {
      // String fields appear in single quotes, while isSalesCampaign and discountPercentage are
      // unquoted. A null field prints as null, e.g. ean='null'.
      StringBuilder sb = new StringBuilder();
      sb.append("VoucherVariant{ean='");
      sb.append(this.ean);
      sb.append('\'');
      sb.append(", amount='");
      sb.append(this.amount);
      sb.append('\'');
      sb.append(", price='");
      sb.append(this.price);
      sb.append('\'');
      sb.append(", picturePath='");
      sb.append(this.picturePath);
      sb.append('\'');
      sb.append(", picturePathDetailBig='");
      sb.append(this.picturePathDetailBig);
      sb.append('\'');
      sb.append(", picturePathDetailStd='");
      sb.append(this.picturePathDetailStd);
      sb.append('\'');
      sb.append(", isSalesCampaign=");
      sb.append(this.isSalesCampaign);
      sb.append(", discountPercentage=");
      sb.append(this.discountPercentage);
      sb.append('}');
      return sb.toString();
    }
  }

  /**
   * One voucher product: headline and description texts, several hint texts, age limit, custom
   * amount range, gift and theme flags, partner logo paths and the list of variants.
   */
  public static class ProductDetails {

    /**
     * The custom amount bounds are raw strings; this class neither parses nor compares them.
     */
    @JsonProperty("customAmountFrom")
    private String customAmountFrom;

    @JsonProperty("customAmountTo")
    private String customAmountTo;

    @JsonProperty("descriptionShort")
    private String descriptionShort;

    @JsonProperty("headline")
    private String headline;

    /**
     * Each hint field is a separate free text that equals, hashCode and toString all include.
     */
    @JsonProperty("hintContractPartner")
    private String hintContractPartner;

    @JsonProperty("hintLegal")
    private String hintLegal;

    @JsonProperty("hintPaymentRecipient")
    private String hintPaymentRecipient;

    @JsonProperty("hintPurchase")
    private String hintPurchase;

    @JsonProperty("hintPurchaseGifting")
    private String hintPurchaseGifting;

    @JsonProperty("hintRedeem")
    private String hintRedeem;

    @JsonProperty("hintSupport")
    private String hintSupport;

    /**
     * Boxed, so an absent value stays null; themeVoucher works the same way.
     */
    @JsonProperty("isAllowedAsGift")
    private Boolean isAllowedAsGift;

    /**
     * The minimum age is a string; no numeric parsing happens here.
     */
    @JsonProperty("minAge")
    private String minAge;

    /**
     * Starts null and stays null unless a list is set, so callers must handle null and not only an
     * empty list.
     */
    @JsonProperty("pathPartnerLogos")
    private List<String> pathPartnerLogos = null;

    @JsonProperty("productId")
    private String productId;

    @JsonProperty("productName")
    private String productName;

    @JsonProperty("provider")
    private String provider;

    @JsonProperty("subheadline")
    private String subheadline;

    @JsonProperty("themeVoucher")
    private Boolean themeVoucher;

    /**
     * The list's own equals and hashCode feed into those of ProductDetails.
     */
    @JsonProperty("voucherVariants")
    private List<VoucherVariant> voucherVariants = null;

    @JsonProperty("customAmountFrom")
    public String getCustomAmountFrom() {
      return this.customAmountFrom;
    }

    @JsonProperty("customAmountTo")
    public String getCustomAmountTo() {
      return this.customAmountTo;
    }

    @JsonProperty("descriptionShort")
    public String getDescriptionShort() {
      return this.descriptionShort;
    }

    @JsonProperty("headline")
    public String getHeadline() {
      return this.headline;
    }

    @JsonProperty("hintContractPartner")
    public String getHintContractPartner() {
      return this.hintContractPartner;
    }

    /**
     * Compares all twenty fields, from productId to hintPurchaseGifting; any mismatch returns
     * false at once. A null field equals only null.
     */
    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Exact class match, as in VoucherVariant.equals.
      if (obj != null && ProductDetails.class == obj.getClass()) {
        ProductDetails productDetails = (ProductDetails) obj;
        String productId = this.productId;
        if (productId != null ? productId.equals(productDetails.productId) : productDetails.productId == null) {
          String provider = this.provider;
          if (provider != null ? provider.equals(productDetails.provider) : productDetails.provider == null) {
            String productName = this.productName;
            if (productName != null ? productName.equals(productDetails.productName) : productDetails.productName == null) {
              String headline = this.headline;
              if (headline != null ? headline.equals(productDetails.headline) : productDetails.headline == null) {
                String subheadline = this.subheadline;
                if (subheadline != null ? subheadline.equals(productDetails.subheadline) : productDetails.subheadline == null) {
                  String descriptionShort = this.descriptionShort;
                  if (descriptionShort != null ? descriptionShort.equals(productDetails.descriptionShort) : productDetails.descriptionShort == null) {
                    String hintContractPartner = this.hintContractPartner;
                    if (hintContractPartner != null ? hintContractPartner.equals(productDetails.hintContractPartner) : productDetails.hintContractPartner == null) {
                      String hintLegal = this.hintLegal;
                      if (hintLegal != null ? hintLegal.equals(productDetails.hintLegal) : productDetails.hintLegal == null) {
                        String hintSupport = this.hintSupport;
                        if (hintSupport != null ? hintSupport.equals(productDetails.hintSupport) : productDetails.hintSupport == null) {
                          String hintPurchase = this.hintPurchase;
                          if (hintPurchase != null ? hintPurchase.equals(productDetails.hintPurchase) : productDetails.hintPurchase == null) {
                            String hintPaymentRecipient = this.hintPaymentRecipient;
                            if (hintPaymentRecipient != null ? hintPaymentRecipient.equals(productDetails.hintPaymentRecipient) : productDetails.hintPaymentRecipient == null) {
                              List<String> pathPartnerLogos = this.pathPartnerLogos;
                              // List.equals needs the same size and equal elements in the same
                              // order, so the same logos in another order make the objects
                              // unequal.
                              if (pathPartnerLogos != null ? pathPartnerLogos.equals(productDetails.pathPartnerLogos) : productDetails.pathPartnerLogos == null) {
                                String minAge = this.minAge;
                                if (minAge != null ? minAge.equals(productDetails.minAge) : productDetails.minAge == null) {
                                  List<VoucherVariant> voucherVariants = this.voucherVariants;
                                  // Compares each variant with VoucherVariant.equals, position by
                                  // position.
                                  if (voucherVariants != null ? voucherVariants.equals(productDetails.voucherVariants) : productDetails.voucherVariants == null) {
                                    Boolean isAllowedAsGift = this.isAllowedAsGift;
                                    if (isAllowedAsGift != null ? isAllowedAsGift.equals(productDetails.isAllowedAsGift) : productDetails.isAllowedAsGift == null) {
                                      String customAmountFrom = this.customAmountFrom;
                                      if (customAmountFrom != null ? customAmountFrom.equals(productDetails.customAmountFrom) : productDetails.customAmountFrom == null) {
                                        String customAmountTo = this.customAmountTo;
                                        if (customAmountTo != null ? customAmountTo.equals(productDetails.customAmountTo) : productDetails.customAmountTo == null) {
                                          Boolean themeVoucher = this.themeVoucher;
                                          if (themeVoucher != null ? themeVoucher.equals(productDetails.themeVoucher) : productDetails.themeVoucher == null) {
                                            String hintRedeem = this.hintRedeem;
                                            if (hintRedeem != null ? hintRedeem.equals(productDetails.hintRedeem) : productDetails.hintRedeem == null) {
                                              String hintPurchaseGifting = this.hintPurchaseGifting;
                                              // For the last of the twenty fields, the comparison
                                              // decides the result.
                                              if (hintPurchaseGifting != null) {
                                                return hintPurchaseGifting.equals(productDetails.hintPurchaseGifting);
                                              }
                                              return productDetails.hintPurchaseGifting == null;
                                            }
                                            return false;
                                          }
                                          return false;
                                        }
                                        return false;
                                      }
                                      return false;
                                    }
                                    return false;
                                  }
                                  return false;
                                }
                                return false;
                              }
                              return false;
                            }
                            return false;
                          }
                          return false;
                        }
                        return false;
                      }
                      return false;
                    }
                    return false;
                  }
                  return false;
                }
                return false;
              }
              return false;
            }
            return false;
          }
          return false;
        }
        return false;
      }
      return false;
    }

    @JsonProperty("hintLegal")
    public String getHintLegal() {
      return this.hintLegal;
    }

    @JsonProperty("hintPaymentRecipient")
    public String getHintPaymentRecipient() {
      return this.hintPaymentRecipient;
    }

    @JsonProperty("hintPurchase")
    public String getHintPurchase() {
      return this.hintPurchase;
    }

    /**
     * Folds the twenty fields in the same order as equals, as result * 31 + field hash, with null
     * as 0. productId ends up multiplied by 31^19, and int overflow wraps silently.
     */
    @Override
    public int hashCode() {
      String productId = this.productId;
      int i = 0;
      int hashCode = (productId != null ? productId.hashCode() : 0) * 31;
      String provider = this.provider;
      int hashCode2 = (hashCode + (provider != null ? provider.hashCode() : 0)) * 31;
      String productName = this.productName;
      int hashCode3 = (hashCode2 + (productName != null ? productName.hashCode() : 0)) * 31;
      String headline = this.headline;
      int hashCode4 = (hashCode3 + (headline != null ? headline.hashCode() : 0)) * 31;
      String subheadline = this.subheadline;
      int hashCode5 = (hashCode4 + (subheadline != null ? subheadline.hashCode() : 0)) * 31;
      String descriptionShort = this.descriptionShort;
      int hashCode6 = (hashCode5 + (descriptionShort != null ? descriptionShort.hashCode() : 0)) * 31;
      String hintContractPartner = this.hintContractPartner;
      int hashCode7 = (hashCode6 + (hintContractPartner != null ? hintContractPartner.hashCode() : 0)) * 31;
      String hintLegal = this.hintLegal;
      int hashCode8 = (hashCode7 + (hintLegal != null ? hintLegal.hashCode() : 0)) * 31;
      String hintSupport = this.hintSupport;
      int hashCode9 = (hashCode8 + (hintSupport != null ? hintSupport.hashCode() : 0)) * 31;
      String hintPurchase = this.hintPurchase;
      int hashCode10 = (hashCode9 + (hintPurchase != null ? hintPurchase.hashCode() : 0)) * 31;
      String hintPaymentRecipient = this.hintPaymentRecipient;
      int hashCode11 = (hashCode10 + (hintPaymentRecipient != null ? hintPaymentRecipient.hashCode() : 0)) * 31;
      List<String> pathPartnerLogos = this.pathPartnerLogos;
      int hashCode12 = (hashCode11 + (pathPartnerLogos != null ? pathPartnerLogos.hashCode() : 0)) * 31;
      String minAge = this.minAge;
      int hashCode13 = (hashCode12 + (minAge != null ? minAge.hashCode() : 0)) * 31;
      List<VoucherVariant> voucherVariants = this.voucherVariants;
      // List.hashCode combines each element's VoucherVariant.hashCode in order, matching the
      // order-sensitive list comparison in equals.
      int hashCode14 = (hashCode13 + (voucherVariants != null ? voucherVariants.hashCode() : 0)) * 31;
      Boolean isAllowedAsGift = this.isAllowedAsGift;
      int hashCode15 = (hashCode14 + (isAllowedAsGift != null ? isAllowedAsGift.hashCode() : 0)) * 31;
      String customAmountFrom = this.customAmountFrom;
      int hashCode16 = (hashCode15 + (customAmountFrom != null ? customAmountFrom.hashCode() : 0)) * 31;
      String customAmountTo = this.customAmountTo;
      int hashCode17 = (hashCode16 + (customAmountTo != null ? customAmountTo.hashCode() : 0)) * 31;
      Boolean themeVoucher = this.themeVoucher;
      int hashCode18 = (hashCode17 + (themeVoucher != null ? themeVoucher.hashCode() : 0)) * 31;
      String hintRedeem = this.hintRedeem;
      int hashCode19 = (hashCode18 + (hintRedeem != null ? hintRedeem.hashCode() : 0)) * 31;
      String hintPurchaseGifting = this.hintPurchaseGifting;
      if (hintPurchaseGifting != null) {
        i = hintPurchaseGifting.hashCode();
      }
      // The last field is added without another multiplication.
      return hashCode19 + i;
    }

    @JsonProperty("hintPurchaseGifting")
    public String getHintPurchaseGifting() {
      return this.hintPurchaseGifting;
    }

    @JsonProperty("hintRedeem")
    public String getHintRedeem() {
      return this.hintRedeem;
    }

    @JsonProperty("hintSupport")
    public String getHintSupport() {
      return this.hintSupport;
    }

    /**
     * May be null; unbox it only after a null check.
     */
    @JsonProperty("isAllowedAsGift")
    public Boolean getIsAllowedAsGift() {
      return this.isAllowedAsGift;
    }

    @JsonProperty("minAge")
    public String getMinAge() {
      return this.minAge;
    }

    @JsonProperty("pathPartnerLogos")
    public List<String> getPathPartnerLogos() {
      // Returns the stored list reference, so edits through it change this object's equality and
      // hash.
      return this.pathPartnerLogos;
    }

    @JsonProperty("productId")
    public String getProductId() {
      return this.productId;
    }

    @JsonProperty("productName")
    public String getProductName() {
      return this.productName;
    }

    @JsonProperty("provider")
    public String getProvider() {
      return this.provider;
    }

    @JsonProperty("subheadline")
    public String getSubheadline() {
      return this.subheadline;
    }

    /**
     * Like getIsAllowedAsGift, a boxed value that may be null.
     */
    @JsonProperty("themeVoucher")
    public Boolean getThemeVoucher() {
      return this.themeVoucher;
    }

    @JsonProperty("voucherVariants")
    public List<VoucherVariant> getVoucherVariants() {
      return this.voucherVariants;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      // Lists the fields in equals order after JSONVoucherDetails{. Strings are single-quoted, but
      // lists and Booleans are not.
      sb.append("JSONVoucherDetails{productId='");
      sb.append(this.productId);
      sb.append('\'');
      sb.append(", provider='");
      sb.append(this.provider);
      sb.append('\'');
      sb.append(", productName='");
      sb.append(this.productName);
      sb.append('\'');
      sb.append(", headline='");
      sb.append(this.headline);
      sb.append('\'');
      sb.append(", subheadline='");
      sb.append(this.subheadline);
      sb.append('\'');
      sb.append(", descriptionShort='");
      sb.append(this.descriptionShort);
      sb.append('\'');
      sb.append(", hintContractPartner='");
      sb.append(this.hintContractPartner);
      sb.append('\'');
      sb.append(", hintLegal='");
      sb.append(this.hintLegal);
      sb.append('\'');
      sb.append(", hintSupport='");
      sb.append(this.hintSupport);
      sb.append('\'');
      sb.append(", hintPurchase='");
      sb.append(this.hintPurchase);
      sb.append('\'');
      sb.append(", hintPaymentRecipient='");
      sb.append(this.hintPaymentRecipient);
      sb.append('\'');
      sb.append(", pathPartnerLogos=");
      sb.append(this.pathPartnerLogos);
      sb.append(", minAge='");
      sb.append(this.minAge);
      sb.append('\'');
      sb.append(", voucherVariants=");
      // Appends the list's own text, which uses VoucherVariant.toString for each element.
      sb.append(this.voucherVariants);
      sb.append(", isAllowedAsGift=");
      sb.append(this.isAllowedAsGift);
      sb.append(", customAmountFrom='");
      sb.append(this.customAmountFrom);
      sb.append('\'');
      sb.append(", customAmountTo='");
      sb.append(this.customAmountTo);
      sb.append('\'');
      sb.append(", themeVoucher=");
      sb.append(this.themeVoucher);
      sb.append(", hintRedeem='");
      sb.append(this.hintRedeem);
      sb.append('\'');
      sb.append(", hintPurchaseGifting='");
      sb.append(this.hintPurchaseGifting);
      sb.append('\'');
      sb.append('}');
      return sb.toString();
    }

    @JsonProperty("customAmountFrom")
    public void setCustomAmountFrom(String customAmountFrom) {
      this.customAmountFrom = customAmountFrom;
    }

    @JsonProperty("customAmountTo")
    public void setCustomAmountTo(String customAmountTo) {
      this.customAmountTo = customAmountTo;
    }

    @JsonProperty("descriptionShort")
    public void setDescriptionShort(String descriptionShort) {
      this.descriptionShort = descriptionShort;
    }

    @JsonProperty("headline")
    public void setHeadline(String headline) {
      this.headline = headline;
    }

    @JsonProperty("hintContractPartner")
    public void setHintContractPartner(String hintContractPartner) {
      this.hintContractPartner = hintContractPartner;
    }

    @JsonProperty("hintLegal")
    public void setHintLegal(String hintLegal) {
      this.hintLegal = hintLegal;
    }

    @JsonProperty("hintPaymentRecipient")
    public void setHintPaymentRecipient(String hintPaymentRecipient) {
      this.hintPaymentRecipient = hintPaymentRecipient;
    }

    @JsonProperty("hintPurchase")
    public void setHintPurchase(String hintPurchase) {
      this.hintPurchase = hintPurchase;
    }

    @JsonProperty("hintPurchaseGifting")
    public void setHintPurchaseGifting(String hintPurchaseGifting) {
      this.hintPurchaseGifting = hintPurchaseGifting;
    }

    @JsonProperty("hintRedeem")
    public void setHintRedeem(String hintRedeem) {
      this.hintRedeem = hintRedeem;
    }

    @JsonProperty("hintSupport")
    public void setHintSupport(String hintSupport) {
      this.hintSupport = hintSupport;
    }

    @JsonProperty("isAllowedAsGift")
    public void setIsAllowedAsGift(Boolean isAllowedAsGift) {
      this.isAllowedAsGift = isAllowedAsGift;
    }

    @JsonProperty("minAge")
    public void setMinAge(String minAge) {
      this.minAge = minAge;
    }

    /**
     * Stores the caller's list reference, not a copy; later changes to that list alter this
     * object's equality and hash.
     */
    @JsonProperty("pathPartnerLogos")
    public void setPathPartnerLogos(List<String> pathPartnerLogos) {
      this.pathPartnerLogos = pathPartnerLogos;
    }

    @JsonProperty("productId")
    public void setProductId(String productId) {
      this.productId = productId;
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

    @JsonProperty("themeVoucher")
    public void setThemeVoucher(Boolean themeVoucher) {
      this.themeVoucher = themeVoucher;
    }

    /**
     * Like setPathPartnerLogos, the list reference is kept as passed, null included.
     */
    @JsonProperty("voucherVariants")
    public void setVoucherVariants(List<VoucherVariant> voucherVariants) {
      this.voucherVariants = voucherVariants;
    }
  }
}
