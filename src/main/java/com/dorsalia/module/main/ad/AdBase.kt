/*
 * Declares an empty subclass of Event that adds no members.
 */
package com.dorsalia.module.main.ad

import com.dorsalia.lib.instrument.event.Event

class AdBase : Event() {
}
