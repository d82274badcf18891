/*
 * Names the environments; the string passed in is a plain constructor parameter, not a property,
 * so it cannot be read later.
 */
package attribution2

enum class Environment(value: String) {
    DEV(value = "dev"),
    PROD(value = "prod"),
    UNDEFINED(value = "undefined")
}
