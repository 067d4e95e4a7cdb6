/*
 * Holds two lookup tables, both indexed by BindEventFragment.Action ordinal, that map MUSIC, APP,
 * SETTING and LINK to the case numbers 1 through 4, so a switch can branch on a small int. Any
 * ordinal not assigned below keeps 0, the int array default.
 */
package com.dorsalia.module.main.widget.ui.fragment.edit;

public final class ActionSwitchMap {
  /**
   * Sized from Action.values().length so every ordinal has a slot; looking up
   * Action.SETTING.ordinal() here yields 3.
   */
  public static final int[] $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action = new int[BindEventFragment.Action.values().length];
  /**
   * Blank final, so the static block must create it once before filling its entries.
   */
  public static final int[] $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$;

  static {
    // Filled when the class is first initialized; the second table receives the same four values
    // as this one.
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action[BindEventFragment.Action.MUSIC.ordinal()] = 1;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action[BindEventFragment.Action.APP.ordinal()] = 2;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action[BindEventFragment.Action.SETTING.ordinal()] = 3;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action[BindEventFragment.Action.LINK.ordinal()] = 4;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$ = new int[BindEventFragment.Action.values().length];
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$[BindEventFragment.Action.MUSIC.ordinal()] = 1;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$[BindEventFragment.Action.APP.ordinal()] = 2;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$[BindEventFragment.Action.SETTING.ordinal()] = 3;
    $SwitchMap$com$dorsalia$module$main$widget$ui$fragment$edit$BindEventFragment$Action$[BindEventFragment.Action.LINK.ordinal()] = 4;
  }
}
