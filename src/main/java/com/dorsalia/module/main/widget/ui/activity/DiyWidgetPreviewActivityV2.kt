/*
 * Declares an empty class with no members, constructor parameters or explicit supertype.
 */
package com.dorsalia.module.main.widget.ui.activity

class DiyWidgetPreviewActivityV2
