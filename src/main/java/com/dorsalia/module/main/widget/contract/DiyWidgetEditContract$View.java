/*
 * Empty interface that the edit presenter takes as its view type.
 */
package com.dorsalia.module.main.widget.contract;

public interface DiyWidgetEditContract$View {
}
