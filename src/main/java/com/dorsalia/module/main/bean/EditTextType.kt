/*
 * Names three kinds of edit text: plain text, countdown and footer.
 */
package com.dorsalia.module.main.bean

enum class EditTextType {
    PLAIN_TEXT, COUNTDOWN, FOOTER
}
