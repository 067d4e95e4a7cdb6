package com.dorsalia.module.main.bean;

import com.dorsalia.module.main.view.flycoTabLayout.CustomTabEntity;

/**
 * A tab of the flyco tab layout: its title and the icons for the selected and unselected states.
 */
public class TabEntity implements CustomTabEntity {
  private final String title;
  private final int selectedIcon;
  private final int unselectedIcon;

  public TabEntity(String title, int selectedIcon, int unselectedIcon) {
    this.title = title;
    this.selectedIcon = selectedIcon;
    this.unselectedIcon = unselectedIcon;
  }

  @Override
  public String getTabTitle() {
    return title;
  }

  @Override
  public int getTabSelectedIcon() {
    return selectedIcon;
  }

  @Override
  public int getTabUnselectedIcon() {
    return unselectedIcon;
  }
}
