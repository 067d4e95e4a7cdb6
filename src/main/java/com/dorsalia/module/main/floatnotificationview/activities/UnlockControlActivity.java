/*
 * Settings screen for the unlock notification: a switch turns the feature on or off, and two text
 * fields hold custom texts whose combined length is kept at 16 characters or fewer. onCreate
 * creates an UnlockControlPresenter registered as a lifecycle observer, finds the views, loads the
 * settings and only then attaches listeners. Text from the first field goes to setUnlockPassword
 * and text from the second to setUnlockHint, and both watchers share combinedText to measure the
 * total.
 */
package com.dorsalia.module.main.floatnotificationview.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.floatnotificationview.unlock.UnlockControlPresenter;
import com.dorsalia.module.main.floatnotificationview.unlock.view.UnlockControlView;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorManager;
import com.dorsalia.module.main.ui.dialog.PermissionDialog;

public class UnlockControlActivity extends BaseActivity implements UnlockControlView, View.OnClickListener {
    private Switch isOpenSwitch;
    private EditText customText1Edit;
    private EditText customText2Edit;
    /**
     * Holds both fields' text joined, as last computed by whichever watcher ran; trimToLimit reads
     * it to measure the overflow. It starts empty, so nothing is trimmed before typing.
     */
    private String combinedText = "";
    private UnlockControlPresenter presenter;
    private View unlockContainer;
    private View isShowContainer;

    // 判断输入的内容是否超过限制
    private void trimToLimit(EditText editText, String editData) {
        // Removes only the overflow, from the end of the edited field. Example: field 1 holds 10
        // characters and field 2 holds 7, so combinedText is 17, extraLength is 1 and field 1 is
        // cut to 9. setText fires the watcher again, which now sees 16, passes the cut text to the
        // presenter and does no trimming.
        if (combinedText.length() > 16) {
            // 找到多余的长度
            int extraLength = combinedText.length() - 16;
            // 去除多余的内容
            editData = editData.substring(0, editData.length() - extraLength);
            editText.setText(editData);
            // 设置新的光标位置为内容末尾
            editText.setSelection(editData.length());
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm1 = (InputMethodManager) customText1Edit.getContext().getSystemService(INPUT_METHOD_SERVICE);
        InputMethodManager imm2 = (InputMethodManager) customText2Edit.getContext().getSystemService(INPUT_METHOD_SERVICE);

        if (imm1 != null) {
            imm1.hideSoftInputFromWindow(customText1Edit.getWindowToken(), 0);
        }
        if (imm2 != null) {
            imm2.hideSoftInputFromWindow(customText2Edit.getWindowToken(), 0);
        }
    }

    private void bindListeners() {
        unlockContainer.setOnClickListener(this);
        isShowContainer.setOnClickListener(this);
        // Runs whenever the checked state changes, from the user or from setSwitchChecked. It
        // reports open or close, then calls setUnlockEnabled.
        isOpenSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setEventName("unlock_report_open");
                MonitorManager.Companion.getInstance().report(this, builder.build());
            } else {
                MonitorData.Builder builder = new MonitorData.Builder();
                builder.setEventName("unlock_report_close");
                MonitorManager.Companion.getInstance().report(this, builder.build());
            }
            presenter.setUnlockEnabled(b);
        });
        customText1Edit.addTextChangedListener(new TextWatcher() {
            // 记录输入框的内容
            String lastInput = String.valueOf(customText1Edit.getText());

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 在文字改变之前，保存先输入框的内容
                lastInput = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 获得两个字数总和
                combinedText = "" + charSequence + customText2Edit.getText();
                // 若包含两个输入框的总字数小于16就更新最近输入的内容
                if (combinedText.length() < 16) {
                    lastInput = charSequence.toString();
                }
                // Only text that keeps the combined length at 16 or below reaches the presenter.
                // Longer input is trimmed first, and the trimmed text arrives on the watcher's
                // next call.
                if (combinedText.length() <= 16) {
                    presenter.setUnlockPassword(charSequence.toString());
                }
                String editData = charSequence.toString();
                trimToLimit(customText1Edit, editData);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        customText2Edit.addTextChangedListener(new TextWatcher() {
            // 记录输入框的内容
            String lastInput = String.valueOf(customText2Edit.getText());

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 在文字改变之前，保存先输入框的内容
                lastInput = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 获得两个字数总和
                combinedText = "" + charSequence + customText1Edit.getText();
                // 若包含两个输入框的总字数小于16就更新最近输入的内容
                if (combinedText.length() < 16) {
                    lastInput = charSequence.toString();
                }
                if (combinedText.length() <= 16) {
                    // Same rule as the first field, but this text goes to setUnlockHint. The
                    // concatenation order differs from the first watcher, but the length is the
                    // same.
                    presenter.setUnlockHint(charSequence.toString());
                }
                String editData = charSequence.toString();
                trimToLimit(customText2Edit, editData);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initViews() {
        // 初始化View变量
        isOpenSwitch = findViewById(R.id.is_open_unlock_notification_switch);
        customText1Edit = findViewById(R.id.ed_unlock_custom_text1);
        customText2Edit = findViewById(R.id.ed_unlock_custom_text2);
        unlockContainer = findViewById(R.id.unlock_act_container);
        isShowContainer = findViewById(R.id.act_control_isShow_container);
    }

    private void initPresenter() {
        // 初始化Presenter并绑定Mvp
        presenter = new UnlockControlPresenter(this);
        getLifecycle().addObserver(presenter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UnlockControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onServiceEnabled() {
        isOpenSwitch.setClickable(true);
    }

    /**
     * Only the enabled flag decides here: enabled makes the switch clickable; otherwise a
     * permission dialog opens with unlock type 1 and clickability is left as it is.
     */
    @Override
    public void onAccessChecked(boolean enabled, boolean listenerServiceIsOpen) {
        if (enabled) {
            isOpenSwitch.setClickable(true);
        } else {
            PermissionDialog dialog = new PermissionDialog(UnlockControlActivity.this);
            dialog.setUnlockType(1);
            dialog.show();
        }
    }

    @Override
    public void setSwitchChecked(boolean isSwitchChecked) {
        isOpenSwitch.setChecked(isSwitchChecked);
    }

    /**
     * Once listeners are bound, filling a field from code runs its watcher, so the text is checked
     * against the 16-character total and sent to the presenter if it fits.
     */
    @Override
    public void setCustomText1(String customText1) {
        customText1Edit.setText(customText1);
    }

    @Override
    public void setCustomText2(String customText2) {
        customText2Edit.setText(customText2);
    }

    /**
     * Only the isShow container asks for permission, but a click on either container also hides
     * the keyboard.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_control_isShow_container) {
            presenter.requestPermission(this);
        }
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_control);
        // 初始化成员变量
        initPresenter();
        // Loading comes after the views are found and before listeners are attached. Any text or
        // switch state set while loading therefore reaches neither the watchers nor the switch
        // listener.
        initViews();
        // 加载数据
        presenter.loadUnlockSettings();
        // 绑定事件
        bindListeners();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("unlock_report_setting_enter");
        MonitorManager.Companion.getInstance().report(this, builder.build());
    }


    @Override
    public void moveCursorToEnd() {
        customText1Edit.setSelection(customText1Edit.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so the lock state and permission
        // are checked again.
        presenter.refreshLockState(this);
        presenter.refreshPermission(this);
    }

    @Override
    protected void onStop() {
        // Reports the fields on every stop. The value joins the first text, the digits 10 and the
        // second text, so "ab" and "cd" give "ab10cd".
        super.onStop();
        MonitorData.Builder builder = new MonitorData.Builder();
        builder.setEventName("unlock_report_input");
        builder.setLabel("unlock_report_input_content");
        builder.setValue(customText1Edit.getText().toString() + 10 + customText2Edit.getText().toString());
        MonitorManager.Companion.getInstance().report(this, builder.build());
    }
}
