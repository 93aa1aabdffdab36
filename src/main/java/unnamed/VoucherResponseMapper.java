package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the bank server's voucher answers (voucher/list, voucher/details) into the app's voucher
 * objects.
 */
public class VoucherResponseMapper {

    public List<Voucher> toVouchers(VoucherResponse response) {
        List<Voucher> vouchers = new ArrayList<>();
        if (response.getVouchers() == null) {
            return vouchers;
        }
        for (VoucherResponse.Voucher v : response.getVouchers()) {
            vouchers.add(new Voucher(v.getHeadline(), v.getPicturePath(), v.getPicturePathDetailBig(),
                    v.getPicturePathDetailStd(), v.getPicturePathListBig(), v.getPicturePathListStd(),
                    v.getProductId(), v.getProductName(), v.getProvider(), v.getSubheadline(),
                    v.getThemeVoucher(), v.getSalesCampaignAvailable(), null));
        }
        return vouchers;
    }

    public VoucherDetails toDetails(VoucherDetail response) {
        VoucherDetail.ProductDetails d = response.getVoucherDetails();
        List<VoucherVariant> variants = new ArrayList<>();
        if (d.getVoucherVariants() != null) {
            for (VoucherDetail.VoucherVariant v : d.getVoucherVariants()) {
                variants.add(new VoucherVariant(v.getEan(), v.getAmount(), v.getPrice(), v.getPicturePath(),
                        v.getPicturePathDetailBig(), v.getPicturePathDetailStd(), v.getIsSalesCampaign(),
                        v.getDiscountPercentage()));
            }
        }
        return new VoucherDetails(d.getProductId(), d.getProvider(), d.getProductName(), d.getHeadline(),
                d.getSubheadline(), d.getDescriptionShort(), d.getHintContractPartner(), d.getHintLegal(),
                d.getHintSupport(), d.getHintPurchase(), d.getHintPaymentRecipient(), d.getPathPartnerLogos(),
                d.getMinAge(), variants, d.getIsAllowedAsGift(), d.getCustomAmountFrom(), d.getCustomAmountTo(),
                d.getThemeVoucher(), d.getHintRedeem(), d.getHintPurchaseGifting());
    }
}
