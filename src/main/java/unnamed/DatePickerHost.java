/*
 * Final subclass of GridSamplerProvider that adds no behaviour of its own.
 */
package unnamed;

public final class DatePickerHost extends GridSamplerProvider {
    public DatePickerHost() {
        super();
    }
}
