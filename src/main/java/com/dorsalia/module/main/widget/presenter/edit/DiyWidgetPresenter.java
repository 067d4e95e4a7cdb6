/*
 * Empty presenter for the DIY widget edit contract; it adds no behavior.
 */
package com.dorsalia.module.main.widget.presenter.edit;

import com.dorsalia.module.main.widget.contract.DiyWidgetEditContract;

public class DiyWidgetPresenter extends DiyWidgetEditContract.Presenter {
}
