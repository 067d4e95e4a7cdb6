/*
 * Marker interface for the edit screen's model; it adds nothing to BaseView.
 */
package com.dorsalia.module.main.widget.contract;

import com.dorsalia.module.main.content.base.BaseView;

public interface DiyWidgetEditContract$Model extends BaseView {
}
