package host.mate.vpn.data.entities.firebase

/**
 * Period units; toPeriod returns UNKNOWN for unrecognized or unparsable codes.
 */
enum class Period {
    UNKNOWN,
    DAY,
    WEEK,
    MONTH,
    YEAR
}
