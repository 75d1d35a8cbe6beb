/*
 * Pairs a string key with a value of any type, possibly null.
 */
package pairs

class KeyValue(val key: String, val value: Any?)
