/*
 * Empty model for the DIY widget edit contract; it adds no behavior.
 */
package com.dorsalia.module.main.widget.model.edit;

import com.dorsalia.module.main.widget.contract.DiyWidgetEditContract;

public class DiyWidgetModel implements DiyWidgetEditContract.Model {
}
