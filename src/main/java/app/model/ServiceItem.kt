/*
 * Holds one service as the list answer gives it, with every field kept as a nullable string.
 */
package app.model

/** One orderable service; rate is the price of 1000, min and max bound the count. */
class ServiceItem {
    var id: String? = null
    var name: String? = null
    var app: String? = null
    var category: String? = null
    var rate: String? = null
    var min: String? = null
    var max: String? = null
    var description: String? = null
}
