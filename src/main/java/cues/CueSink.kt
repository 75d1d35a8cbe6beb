/*
 * Declares a receiver of timed cues through onCues.
 */
package cues

import subtitle.TimedCues

interface CueSink {
    fun onCues(cues: TimedCues)
}
