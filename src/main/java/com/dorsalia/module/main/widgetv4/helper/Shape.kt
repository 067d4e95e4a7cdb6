/*
 * Classifies nine shape kinds through boolean predicates; each predicate matches a fixed set of
 * constants, and hasNativeRoundedCorners (RECT, SQUARE) is a strict subset of hasRoundedCorners.
 */
package com.dorsalia.module.main.widgetv4.helper

enum class Shape {
    SQUARE, CIRCLE, RECT, OVAL,
    TRIANGLE, RTRIANGLE, HEXAGON,
    SLICE, ARC;

    fun hasAngle() = this == SLICE || this == ARC

    fun isSymmetric() = this == SQUARE || this == CIRCLE || this == HEXAGON

    fun hasStaticSize() = this == CIRCLE || this == SLICE

    fun hasRoundedCorners() = this == RECT || this == SQUARE || this == TRIANGLE || this == RTRIANGLE || this == HEXAGON

    fun hasNativeRoundedCorners() = this == RECT || this == SQUARE
}
