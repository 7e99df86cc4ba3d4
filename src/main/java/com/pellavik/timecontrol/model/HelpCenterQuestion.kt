/*
 * Pairs one help question with its answer, both held as read-only strings.
 */
package com.pellavik.timecontrol.model

data class HelpCenterQuestion(val question: String, val answer: String)
