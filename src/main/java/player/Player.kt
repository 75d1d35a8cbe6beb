package player

typealias MediaRenderer = app.player.PlaybackRenderer
typealias RendererOutput = app.player.EventSink
typealias RendererSetFactory = app.player.RendererProvider

/** Something the player is built with, handed on as it is. */
interface PlayerDependency
