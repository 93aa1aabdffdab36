package unnamed;

import android.text.TextUtils;

/**
 * Dependency rule that matches {@link SyncData} of type {@link CcaTransaction} with a matching CCA number.
 */
public final class CcaNrAccountDependency implements ActionPredicate
{
    /** The Post card account number to check. */
    public final String ccaNr;

    /**
     * Creates a new {@link CcaNrAccountDependency}.
     *
     * @param ccaNr the post card account number to check.
     */
    public CcaNrAccountDependency(final String ccaNr)
    {
        this.ccaNr = ccaNr;
    }

    /**
     * Accepts the specified syncItem if it is of type {@link CcaTransaction} and their CCA numbers match.
     * {@inheritDoc}
     */
    @Override
    public boolean accept(final SyncData syncItem, final DataCategory category, final String syncSourceId)
    {
        if (syncItem instanceof CcaTransaction)
        {
            final CcaTransaction transaction = (CcaTransaction) syncItem;
            // TextUtils.equals treats two nulls as equal, so a null ccaNr matches transactions
            // without a CCA number.
            return TextUtils.equals(this.ccaNr, transaction.getCcaNr());
        }
        // Anything that is not a CcaTransaction is rejected, whatever the category or source id.
        return false;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final CcaNrAccountDependency that = (CcaNrAccountDependency) o;

        // Equality depends only on ccaNr, matching hashCode. A null number equals only another
        // null.
        return this.ccaNr != null ? this.ccaNr.equals(that.ccaNr) : that.ccaNr == null;
    }

    @Override
    public int hashCode()
    {
        return this.ccaNr != null ? this.ccaNr.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "CcaNrAccountDependency{" +
            "ccaNr='" + this.ccaNr + '\'' +
            '}';
    }
}
