/*
 * Abstract presenter type that ties the edit screen's View and Model contracts together through
 * BasePresenter and adds no members.
 */
package com.dorsalia.module.main.widget.contract;

import com.dorsalia.module.main.content.base.BasePresenter;

public abstract class DiyWidgetEditContract$Presenter extends BasePresenter<DiyWidgetEditContract$View, DiyWidgetEditContract$Model> {
}
