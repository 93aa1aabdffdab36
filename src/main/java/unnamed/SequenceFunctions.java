package unnamed;

/**
 * Base of the sequence operations in ListBuilder, so that they sit beside the helpers of
 * SequenceUtils.
 */
public class SequenceFunctions extends SequenceUtils {
}
