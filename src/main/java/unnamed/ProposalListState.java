package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.Kategorie;
import de.welnezo.finanzassistent.model.KategorieDao;
import de.welnezo.finanzassistent.model.RecurringTxRuleProposal;
import de.welnezo.finanzassistent.model.bind.IntegerValue;
import de.welnezo.finanzassistent.model.bind.ParcelableModel;
import de.welnezo.finanzassistent.model.bind.ParcelableModelListValue;

/**
 * The proposed recurring rules on the proposal screen, their count and the free-space threshold
 * (in rows) above which the footer goes into the list.
 */
public class ProposalListState implements Parcelable {

    /** One proposal as a row: its title, amount, category and period note. */
    public static class ProposalItem implements ParcelableModel {
        public Long proposalId;
        public String title;
        public String note;
        public Double amount;
        public Kategorie category;

        @Override
        public void readFromParcel(Parcel in) {
            proposalId = (Long) in.readValue(Long.class.getClassLoader());
            title = in.readString();
            note = in.readString();
            amount = (Double) in.readValue(Double.class.getClassLoader());
            final Long categoryId = (Long) in.readValue(Long.class.getClassLoader());
            category = categoryId == null ? null : App.get(KategorieDao.class).load(categoryId);
        }

        @Override
        public void writeToParcel(Parcel out) {
            out.writeValue(proposalId);
            out.writeString(title);
            out.writeString(note);
            out.writeValue(amount);
            out.writeValue(category == null ? null : category.getId());
        }
    }

    public final ParcelableModelListValue<ProposalItem> items = new ParcelableModelListValue<>(ProposalItem.class);
    public final IntegerValue count = new IntegerValue(0);
    public final IntegerValue threshold = new IntegerValue();
    /** The names ProposalLoadTask publishes the loaded proposals under. */
    public final ParcelableModelListValue<ProposalItem> proposalList = items;
    public final IntegerValue proposalCount = count;
    public final IntegerValue totalCount = new IntegerValue(0);

    /**
     * A proposal as a row; one without a stored category shows the default category.
     */
    public ProposalItem mapProposal(RecurringTxRuleProposal proposal) {
        final ProposalItem item = new ProposalItem();
        item.proposalId = proposal.getId();
        item.title = proposal.getName();
        item.amount = ObjectUtils2.doubleOrDefault(proposal.getAmount(), 0.0);
        item.note = RecurrencePeriod.fromCode(proposal.getPeriod()).getLabel(App.context.getResources());
        final Kategorie category = proposal.getCategoryId() == null ? null
                : App.get(KategorieDao.class).load(proposal.getCategoryId());
        item.category = category != null ? category : App.get(CategoryHelper.class).getDefaultCategory();
        return item;
    }

    public ProposalListState() {
    }

    public ProposalListState(Parcel in) {
        items.readFromParcel(in);
        count.readFromParcel(in);
        threshold.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        items.writeToParcel(out);
        count.writeToParcel(out);
        threshold.writeToParcel(out);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProposalListState> CREATOR = new Creator<ProposalListState>() {
        @Override
        public ProposalListState createFromParcel(Parcel in) {
            return new ProposalListState(in);
        }

        @Override
        public ProposalListState[] newArray(int size) {
            return new ProposalListState[size];
        }
    };
}
