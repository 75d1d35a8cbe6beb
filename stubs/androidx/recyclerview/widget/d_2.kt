// Stand-in for the program map section reader the transport reader registers on each program pid.
package androidx.recyclerview.widget

import app.ts.TransportReader

class d_2(@JvmField val reader: TransportReader, @JvmField val pid: Int)
