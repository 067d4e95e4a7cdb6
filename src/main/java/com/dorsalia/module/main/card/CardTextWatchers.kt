package com.dorsalia.module.main.card

/**
 * A [CardTextWatcher] set up by [init].
 */
fun buildCardTextWatcher(init: CardTextWatcher.() -> Unit): CardTextWatcher = CardTextWatcher().apply(init)
