/*
 * Pairs an Encoder with a string id, both fixed at construction.
 */
package app.replay

import app.database.queries.Encoder

internal class IdentifiedSource(val source: Encoder, val id: String)
