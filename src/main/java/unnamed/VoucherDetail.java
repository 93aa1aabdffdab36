package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Jackson-mapped wrapper around a single ProductDetails stored under the key "voucherDetails".
 * Fields inherited from StatusResponse play no part in equals, hashCode or toString.
 */
public class VoucherDetail extends StatusResponse {

  /**
   * The same JSON key appears on the field, the getter and the setter. Keep all three in step when
   * renaming.
   */
  @JsonProperty("voucherDetails")
  private ProductDetails voucherDetails;

  @JsonProperty("voucherDetails")
  public ProductDetails getVoucherDetails() {
    return this.voucherDetails;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // The getClass check, unlike instanceof, keeps equals symmetric if subclasses exist.
    if (obj == null || VoucherDetail.class != obj.getClass()) {
      return false;
    }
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
    sb.append("JSONVoucherDetail{voucherDetails=");
    sb.append(this.voucherDetails);
    sb.append('}');
    return sb.toString();
  }

  /**
   * One variant of a voucher as received from JSON. amount, price and discountPercentage stay
   * strings and are never parsed here. A key missing from the input leaves its field null,
   * including the Boolean flag.
   */
  public static class VoucherVariant {

    @JsonProperty("amount")
    private String amount;

    @JsonProperty("discountPercentage")
    private String discountPercentage;

    @JsonProperty("ean")
    private String ean;

    @JsonProperty("isSalesCampaign")
    private Boolean isSalesCampaign;

    @JsonProperty("picturePath_detail_big")
    private String picturePathDetailBig;

    @JsonProperty("picturePath_detail_std")
    private String picturePathDetailStd;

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

    @JsonProperty("isSalesCampaign")
    public Boolean getIsSalesCampaign() {
      return this.isSalesCampaign;
    }

    @JsonProperty("picturePath")
    public String getPicturePath() {
      return this.picturePath;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Exact class match, as in the outer class, so a subclass instance never compares equal.
      if (obj != null && VoucherVariant.class == obj.getClass()) {
        VoucherVariant voucherVariant = (VoucherVariant) obj;
        String str = this.ean;
        if (str != null ? str.equals(voucherVariant.ean) : voucherVariant.ean == null) {
          String str2 = this.amount;
          if (str2 != null ? str2.equals(voucherVariant.amount) : voucherVariant.amount == null) {
            String str3 = this.price;
            if (str3 != null ? str3.equals(voucherVariant.price) : voucherVariant.price == null) {
              String str4 = this.picturePath;
              if (str4 != null ? str4.equals(voucherVariant.picturePath) : voucherVariant.picturePath == null) {
                String str5 = this.picturePathDetailBig;
                if (str5 != null ? str5.equals(voucherVariant.picturePathDetailBig) : voucherVariant.picturePathDetailBig == null) {
                  String str6 = this.picturePathDetailStd;
                  if (str6 != null ? str6.equals(voucherVariant.picturePathDetailStd) : voucherVariant.picturePathDetailStd == null) {
                    Boolean bool = this.isSalesCampaign;
                    if (bool != null ? bool.equals(voucherVariant.isSalesCampaign) : voucherVariant.isSalesCampaign == null) {
                      String str7 = this.discountPercentage;
                      if (str7 != null) {
                        return str7.equals(voucherVariant.discountPercentage);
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
      String str = this.ean;
      // Stays 0 when discountPercentage is null.
      int i = 0;
      int hashCode = (str != null ? str.hashCode() : 0) * 31;
      String str2 = this.amount;
      int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
      String str3 = this.price;
      int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
      String str4 = this.picturePath;
      int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
      String str5 = this.picturePathDetailBig;
      int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
      String str6 = this.picturePathDetailStd;
      int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
      Boolean bool = this.isSalesCampaign;
      int hashCode7 = (hashCode6 + (bool != null ? bool.hashCode() : 0)) * 31;
      String str7 = this.discountPercentage;
      if (str7 != null) {
        i = str7.hashCode();
      }
      return hashCode7 + i;
    }

    @JsonProperty("amount")
    public void setAmount(String str) {
      this.amount = str;
    }

    @JsonProperty("discountPercentage")
    public void setDiscountPercentage(String str) {
      this.discountPercentage = str;
    }

    @JsonProperty("ean")
    public void setEan(String str) {
      this.ean = str;
    }

    @JsonProperty("isSalesCampaign")
    public void setIsSalesCampaign(Boolean bool) {
      this.isSalesCampaign = bool;
    }

    @JsonProperty("picturePath")
    public void setPicturePath(String str) {
      this.picturePath = str;
    }

    @JsonProperty("picturePath_detail_big")
    public void setPicturePathDetailBig(String str) {
      this.picturePathDetailBig = str;
    }

    @JsonProperty("picturePath_detail_std")
    public void setPicturePathDetailStd(String str) {
      this.picturePathDetailStd = str;
    }

    @JsonProperty("price")
    public void setPrice(String str) {
      this.price = str;
    }

    @Override
    public String toString() {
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
   * Product data for one voucher, mapped by Jackson. Most values stay raw strings, including
   * minAge and the custom amount bounds. Lists keep their JSON order and may be null.
   */
  public static class ProductDetails {

    @JsonProperty("customAmountFrom")
    private String customAmountFrom;

    @JsonProperty("customAmountTo")
    private String customAmountTo;

    @JsonProperty("descriptionShort")
    private String descriptionShort;

    @JsonProperty("headline")
    private String headline;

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

    @JsonProperty("isAllowedAsGift")
    private Boolean isAllowedAsGift;

    @JsonProperty("minAge")
    private String minAge;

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

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      // Exact class match; a subclass instance never compares equal.
      if (obj != null && ProductDetails.class == obj.getClass()) {
        ProductDetails productDetails = (ProductDetails) obj;
        String str = this.productId;
        if (str != null ? str.equals(productDetails.productId) : productDetails.productId == null) {
          String str2 = this.provider;
          if (str2 != null ? str2.equals(productDetails.provider) : productDetails.provider == null) {
            String str3 = this.productName;
            if (str3 != null ? str3.equals(productDetails.productName) : productDetails.productName == null) {
              String str4 = this.headline;
              if (str4 != null ? str4.equals(productDetails.headline) : productDetails.headline == null) {
                String str5 = this.subheadline;
                if (str5 != null ? str5.equals(productDetails.subheadline) : productDetails.subheadline == null) {
                  String str6 = this.descriptionShort;
                  if (str6 != null ? str6.equals(productDetails.descriptionShort) : productDetails.descriptionShort == null) {
                    String str7 = this.hintContractPartner;
                    if (str7 != null ? str7.equals(productDetails.hintContractPartner) : productDetails.hintContractPartner == null) {
                      String str8 = this.hintLegal;
                      if (str8 != null ? str8.equals(productDetails.hintLegal) : productDetails.hintLegal == null) {
                        String str9 = this.hintSupport;
                        if (str9 != null ? str9.equals(productDetails.hintSupport) : productDetails.hintSupport == null) {
                          String str10 = this.hintPurchase;
                          if (str10 != null ? str10.equals(productDetails.hintPurchase) : productDetails.hintPurchase == null) {
                            String str11 = this.hintPaymentRecipient;
                            if (str11 != null ? str11.equals(productDetails.hintPaymentRecipient) : productDetails.hintPaymentRecipient == null) {
                              List<String> list = this.pathPartnerLogos;
                              if (list != null ? list.equals(productDetails.pathPartnerLogos) : productDetails.pathPartnerLogos == null) {
                                String str12 = this.minAge;
                                if (str12 != null ? str12.equals(productDetails.minAge) : productDetails.minAge == null) {
                                  List<VoucherVariant> list2 = this.voucherVariants;
                                  if (list2 != null ? list2.equals(productDetails.voucherVariants) : productDetails.voucherVariants == null) {
                                    Boolean bool = this.isAllowedAsGift;
                                    if (bool != null ? bool.equals(productDetails.isAllowedAsGift) : productDetails.isAllowedAsGift == null) {
                                      String str13 = this.customAmountFrom;
                                      if (str13 != null ? str13.equals(productDetails.customAmountFrom) : productDetails.customAmountFrom == null) {
                                        String str14 = this.customAmountTo;
                                        if (str14 != null ? str14.equals(productDetails.customAmountTo) : productDetails.customAmountTo == null) {
                                          Boolean bool2 = this.themeVoucher;
                                          if (bool2 != null ? bool2.equals(productDetails.themeVoucher) : productDetails.themeVoucher == null) {
                                            String str15 = this.hintRedeem;
                                            if (str15 != null ? str15.equals(productDetails.hintRedeem) : productDetails.hintRedeem == null) {
                                              String str16 = this.hintPurchaseGifting;
                                              if (str16 != null) {
                                                return str16.equals(productDetails.hintPurchaseGifting);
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

    @Override
    public int hashCode() {
      String str = this.productId;
      // Stays 0 when hintPurchaseGifting is null.
      int i = 0;
      int hashCode = (str != null ? str.hashCode() : 0) * 31;
      String str2 = this.provider;
      int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
      String str3 = this.productName;
      int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
      String str4 = this.headline;
      int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
      String str5 = this.subheadline;
      int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
      String str6 = this.descriptionShort;
      int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
      String str7 = this.hintContractPartner;
      int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
      String str8 = this.hintLegal;
      int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 31;
      String str9 = this.hintSupport;
      int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 31;
      String str10 = this.hintPurchase;
      int hashCode10 = (hashCode9 + (str10 != null ? str10.hashCode() : 0)) * 31;
      String str11 = this.hintPaymentRecipient;
      int hashCode11 = (hashCode10 + (str11 != null ? str11.hashCode() : 0)) * 31;
      List<String> list = this.pathPartnerLogos;
      int hashCode12 = (hashCode11 + (list != null ? list.hashCode() : 0)) * 31;
      String str12 = this.minAge;
      int hashCode13 = (hashCode12 + (str12 != null ? str12.hashCode() : 0)) * 31;
      List<VoucherVariant> list2 = this.voucherVariants;
      int hashCode14 = (hashCode13 + (list2 != null ? list2.hashCode() : 0)) * 31;
      Boolean bool = this.isAllowedAsGift;
      int hashCode15 = (hashCode14 + (bool != null ? bool.hashCode() : 0)) * 31;
      String str13 = this.customAmountFrom;
      int hashCode16 = (hashCode15 + (str13 != null ? str13.hashCode() : 0)) * 31;
      String str14 = this.customAmountTo;
      int hashCode17 = (hashCode16 + (str14 != null ? str14.hashCode() : 0)) * 31;
      Boolean bool2 = this.themeVoucher;
      int hashCode18 = (hashCode17 + (bool2 != null ? bool2.hashCode() : 0)) * 31;
      String str15 = this.hintRedeem;
      int hashCode19 = (hashCode18 + (str15 != null ? str15.hashCode() : 0)) * 31;
      String str16 = this.hintPurchaseGifting;
      if (str16 != null) {
        i = str16.hashCode();
      }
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
    public void setCustomAmountFrom(String str) {
      this.customAmountFrom = str;
    }

    @JsonProperty("customAmountTo")
    public void setCustomAmountTo(String str) {
      this.customAmountTo = str;
    }

    @JsonProperty("descriptionShort")
    public void setDescriptionShort(String str) {
      this.descriptionShort = str;
    }

    @JsonProperty("headline")
    public void setHeadline(String str) {
      this.headline = str;
    }

    @JsonProperty("hintContractPartner")
    public void setHintContractPartner(String str) {
      this.hintContractPartner = str;
    }

    @JsonProperty("hintLegal")
    public void setHintLegal(String str) {
      this.hintLegal = str;
    }

    @JsonProperty("hintPaymentRecipient")
    public void setHintPaymentRecipient(String str) {
      this.hintPaymentRecipient = str;
    }

    @JsonProperty("hintPurchase")
    public void setHintPurchase(String str) {
      this.hintPurchase = str;
    }

    @JsonProperty("hintPurchaseGifting")
    public void setHintPurchaseGifting(String str) {
      this.hintPurchaseGifting = str;
    }

    @JsonProperty("hintRedeem")
    public void setHintRedeem(String str) {
      this.hintRedeem = str;
    }

    @JsonProperty("hintSupport")
    public void setHintSupport(String str) {
      this.hintSupport = str;
    }

    @JsonProperty("isAllowedAsGift")
    public void setIsAllowedAsGift(Boolean bool) {
      this.isAllowedAsGift = bool;
    }

    @JsonProperty("minAge")
    public void setMinAge(String str) {
      this.minAge = str;
    }

    @JsonProperty("pathPartnerLogos")
    public void setPathPartnerLogos(List<String> list) {
      this.pathPartnerLogos = list;
    }

    @JsonProperty("productId")
    public void setProductId(String str) {
      this.productId = str;
    }

    @JsonProperty("productName")
    public void setProductName(String str) {
      this.productName = str;
    }

    @JsonProperty("provider")
    public void setProvider(String str) {
      this.provider = str;
    }

    @JsonProperty("subheadline")
    public void setSubheadline(String str) {
      this.subheadline = str;
    }

    @JsonProperty("themeVoucher")
    public void setThemeVoucher(Boolean bool) {
      this.themeVoucher = bool;
    }

    @JsonProperty("voucherVariants")
    public void setVoucherVariants(List<VoucherVariant> list) {
      this.voucherVariants = list;
    }
  }
}
