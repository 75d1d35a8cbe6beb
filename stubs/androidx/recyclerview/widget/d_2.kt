// Stand-in for the program map section reader the transport reader registers on each program pid.
package androidx.recyclerview.widget

import app.ts.TransportReader

class d_2(val reader: TransportReader, val pid: Int)
