package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

/** An iterator read as a sequence gives its elements in order, and only once (MainDispatcherLoader). */
public class SequenceListTest {

    @Test
    public void iteratorBecomesListOnce() {
        Iterator<String> factories = Arrays.asList("main", "fallback").iterator();
        Enumerable<String> sequence = SequenceUtils.asSequence(factories);

        assertEquals(Arrays.asList("main", "fallback"), ListBuilder.toList(sequence));
        try {
            sequence.iterator();
            fail("a second pass over a one-shot sequence must be refused");
        } catch (IllegalStateException expected) {
        }
    }
}
