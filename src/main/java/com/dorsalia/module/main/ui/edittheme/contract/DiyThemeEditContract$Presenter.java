/*
 * Binds the theme-editor presenter base to its view and model contract types.
 */
package com.dorsalia.module.main.ui.edittheme.contract;

import com.dorsalia.module.main.content.base.BasePresenter;

public abstract class DiyThemeEditContract$Presenter extends
    BasePresenter<DiyThemeEditContract$View, DiyThemeEditContract$Model> {
}
