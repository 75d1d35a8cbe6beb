// Stand-in for DataStore's internal read states, under the names the project's code uses: the state
// a DataStore is in when its data is read.
package v4

/** A DataStore read state. */
abstract class q0_2

/** Data was read: [b] is the data. */
class c_2(@JvmField val b: Any?) : q0_2()

/** Reading failed: [b] is the read error. */
class l0_2(@JvmField val b: Throwable) : q0_2()

/** Not read yet. */
class j0_2 : q0_2()

/** Closed for good. */
class r0_2 : q0_2()
