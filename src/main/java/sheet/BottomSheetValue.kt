/*
 * Names the states of a bottom sheet; Hidden is the only one declared.
 */
package sheet

enum class BottomSheetValue { Hidden }
