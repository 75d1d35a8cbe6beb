/*
 * Models each edit an input method can request as its own EditCommand type. Text commands carry a
 * wrapped string and a new cursor position, and delete commands count lengths before and after the
 * cursor. The last two commands carry no data.
 */
package textinput

/** A change an input method asks of the edited text. */
interface EditCommand

class AnnotatedString(val text: String)

class CommitTextCommand(val annotatedText: AnnotatedString, val newCursorPosition: Int) : EditCommand

class SetComposingTextCommand(val annotatedText: AnnotatedString, val newCursorPosition: Int) : EditCommand

data class RegionCommand(val start: Int, val end: Int) : EditCommand

data class DeleteCommand(val lengthBeforeCursor: Int, val lengthAfterCursor: Int) : EditCommand

data class CodePointDeleteCommand(val lengthBeforeCursor: Int, val lengthAfterCursor: Int) : EditCommand

data class SelectionCommand(val start: Int, val end: Int) : EditCommand

class FinishComposingTextCommand : EditCommand

class DeleteAllCommand : EditCommand
