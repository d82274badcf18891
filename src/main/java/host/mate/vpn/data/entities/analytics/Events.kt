package host.mate.vpn.data.entities.analytics

/**
 * Keeps only digits and separators, so "$4.99" and "4,99 €" give 4.99 and "1.234,56 €" gives
 * 1234.56: the last dot or comma is the decimal point when one or two digits follow it, the others
 * group thousands. Input that cannot be parsed gives 0.0.
 */
fun parseNumberOutOfPrice(priceWithSymbol: String): Double {
    val number = priceWithSymbol.filter {
        it.isDigit() || it == '.' || it == ','
    }
    val point = number.lastIndexOfAny(charArrayOf('.', ','))
    val fraction = if (point >= 0 && number.length - point - 1 in 1..2) number.substring(point + 1) else ""
    val whole = (if (fraction.isEmpty()) number else number.substring(0, point)).filter { it.isDigit() }
    return "$whole.$fraction".toDoubleOrNull() ?: 0.00
}
