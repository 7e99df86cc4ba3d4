/*
 * Wraps an ordered list of help questions, each paired with its answer text.
 */
package com.pellavik.timecontrol.model

data class HelpCenterModel(val questions: List<HelpCenterQuestion>)
