/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.dorsalia.module.main.widget.contract

interface DiyWidgetEdit
