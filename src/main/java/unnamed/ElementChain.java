package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Polynomials over a Galois field, starting with the constant polynomial 1.
 */
public final class ElementChain {

	public final GaloisField source;
	public final List<GaloisPolynomial> elements;

	public ElementChain(GaloisField field) {
		this.source = field;
		this.elements = new ArrayList<>();
		// The list is never empty: index 0 always holds the constant polynomial 1.
		this.elements.add(new GaloisPolynomial(field, new int[]{1}));
	}

}
