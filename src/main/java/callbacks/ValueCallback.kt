/*
 * Declares ValueCallback, a Callback subtype that adds no members.
 */
package callbacks

import util.Callback

interface ValueCallback : Callback
