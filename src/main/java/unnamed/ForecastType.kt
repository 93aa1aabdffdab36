package unnamed

/**
 * The kind of a forecast row. Title marks an entry row shown under an opened group.
 */
sealed class ForecastType {
    object ForecastBalance : ForecastType()
    object Balance : ForecastType()
    object Income : ForecastType()
    object Expenditure : ForecastType()
    object Total : ForecastType()
    object Title : ForecastType()
}
