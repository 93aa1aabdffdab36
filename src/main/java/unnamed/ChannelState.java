/*
 * Pair of progress flags with a mutable result, compared by value; equals and hashCode both cover
 * all three fields, so equal states hash alike.
 */
package unnamed;

public class ChannelState {

    public final boolean inProgress;

    public final boolean isFinished;

    public Object result;

    public ChannelState(boolean inProgress, boolean isFinished) {
        this.inProgress = inProgress;
        this.isFinished = isFinished;
    }

    public ChannelState(boolean inProgress, boolean isFinished, Object result) {
        this.inProgress = inProgress;
        this.isFinished = isFinished;
        this.result = result;
    }

    /**
     * the flag and the error are not stored
     */
    public ChannelState(boolean inProgress, boolean isFinished, boolean flag, Throwable e) {
        this.inProgress = inProgress;
        this.isFinished = isFinished;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check, unlike instanceof, makes an instance of any subclass unequal to a
        // ChannelState.
        if (o == null || ChannelState.class != o.getClass()) return false;

        ChannelState that = (ChannelState) o;

        if (this.inProgress != that.inProgress) return false;
        if (this.isFinished != that.isFinished) return false;
        // A null result equals only a null result; a non-null one delegates to its own equals.
        if (this.result != null) return this.result.equals(that.result);
        return that.result == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash; for example inProgress true, isFinished false and a null
        // result give (1*31+0)*31+0 = 961.
        int result1 = (inProgress ? 1 : 0);
        result1 = 31 * result1 + (isFinished ? 1 : 0);
        result1 = 31 * result1 + (this.result != null ? this.result.hashCode() : 0);
        return result1;
    }

    @Override
    public String toString() {
        return "ChannelState{" +
                "inProgress=" + inProgress +
                ", isFinished=" + isFinished +
                ", result=" + result +
                '}';
    }

}
