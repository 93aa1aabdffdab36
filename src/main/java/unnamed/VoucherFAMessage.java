/*
 * Message entry for a voucher purchase. createMessage builds an FAMessage with the voucher type, a
 * title from the product name and a text chosen by whether the voucher is a gift. saveMessage
 * inserts that message only when it is visible, posts a new-entity event and keeps the inserted
 * id. Opening the message looks up the VoucherPurchase linked to the message id, rebuilds the
 * voucher from it, and starts a host activity showing VoucherConfirmationFragment with the voucher
 * as its argument.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import de.greenrobot.dao.custom.query.WhereCondition;
import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.core.BaseFragment;
import de.welnezo.finanzassistent.core.SingleFragmentHostNoTitleActivity;
import de.welnezo.finanzassistent.model.FAMessage;
import de.welnezo.finanzassistent.model.FAMessageDao;
import de.welnezo.finanzassistent.model.VoucherPurchase;
import de.welnezo.finanzassistent.model.VoucherPurchaseDao;

public class VoucherFAMessage extends BaseMessage {
    /**
     * Stays -1 until saveMessage inserts a row.
     */
    public long insertedId = -1;
    public VoucherConfirmation voucher;

    public VoucherFAMessage() {
        super(R.drawable.message_ic_grey_voucher);
        action = new BaseMessage.OpenAction() {
            @Override
            public void open(BaseFragment fromFragment) {
                // A message id of -1 skips opening entirely.
                if (VoucherFAMessage.this.faMessage.getId() != -1) {
                    // Queries purchases by the message id and expects at most one match.
                    VoucherPurchase voucherPurchase = App.get(VoucherPurchaseDao.class).queryBuilder()
                            .where(new WhereCondition.PropertyCondition(VoucherPurchaseDao.Properties.FAMessageId, "=?",
                                    VoucherFAMessage.this.faMessage.getId()))
                            .unique();
                    // The voucher field is replaced by data loaded from the database, not the
                    // object passed to the constructor.
                    voucher = new VoucherConfirmation(voucherPurchase);
                    Context context = fromFragment.getActivity();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("VOUCHER_CONFIRMATION", voucher);
                    context.startActivity(SingleFragmentHostNoTitleActivity.createIntent(context, VoucherConfirmationFragment.class, bundle));
                    EventTracker.getInstance().trackSimpleEvent("Voucher message voucher");
                }

            }
        };
    }


    public VoucherFAMessage(VoucherConfirmation voucher) {
        this();
        this.voucher = voucher;
    }

    @Override
    public boolean saveMessage(ReminderContext reminderContext) {
        FAMessage message = createMessage();
        // A null visibility counts as not visible, and nothing is inserted or posted in that case.
        if (message.getIsVisible() != null && message.getIsVisible()) {
            long id = App.get(FAMessageDao.class).insert(message);
            App.getEventBus().post(EntityChange.ofNew(message));
            this.insertedId = id;
            return true;
        }
        return false;

    }

    @Override
    public FAMessage createMessage() {
        FAMessage fam = super.createMessage();
        fam.setTyp(FAMessageType.FAMessageTypVoucher.code);
        // voucher must be set, as the one-argument constructor does, before a message can be
        // built.
        fam.setTitel(App.instance.getString(R.string.msg_voucher_title, voucher.productName));

        // Gift vouchers use a separate text resource. Both texts take the product name and the
        // euro-formatted amount.
        int textId = voucher.isGift() ? R.string.msg_voucher_text_gift : R.string.msg_voucher_text;

        fam.setText(App.instance.getString(textId, voucher.productName, AmountFormatter.formatEuroNbsp(voucher.amount)));

        return fam;
    }
}
