/*
 * Re-exports app.graphics.InsetValues in this package through a type alias.
 */
package graphics

typealias InsetValues = app.graphics.InsetValues
