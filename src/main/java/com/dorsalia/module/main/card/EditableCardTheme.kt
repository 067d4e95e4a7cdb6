package com.dorsalia.module.main.card

/**
 * A template whose files the user edits (avatar, names, or a self-made animation) before saving.
 */
interface EditableCardTheme : BaseTemplateItem
