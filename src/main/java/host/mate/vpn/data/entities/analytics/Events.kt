package host.mate.vpn.data.entities.analytics

/**
 * Keeps only digits and dots, so "$4.99" gives 4.99; input that cannot be parsed gives 0.0.
 */
fun parseNumberOutOfPrice(priceWithSymbol: String): Double {
    return priceWithSymbol.filter {
        it.isDigit() || it == '.'
    }.toDoubleOrNull() ?: 0.00
}
