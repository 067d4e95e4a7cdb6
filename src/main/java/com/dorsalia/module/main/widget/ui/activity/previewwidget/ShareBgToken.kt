/*
 * View-model extension that suspends on the repository's preview share picture request.
 */
package com.dorsalia.module.main.widget.ui.activity.previewwidget

import com.dorsalia.module.main.api.WidgetApiRepository

suspend fun DiyWidgetPreviewViewModel.requestShareBgToken() = WidgetApiRepository.getPreviewSharePicture()
