// Stand-in for the program map section reader the transport reader registers on each program pid.
package app.ts

class PmtReader(val reader: TransportReader, val pid: Int)
