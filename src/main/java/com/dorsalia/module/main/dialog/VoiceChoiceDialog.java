package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.view.View;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;

/**
 * Asks whether a video wallpaper is set muted or with its sound. Either choice calls the callback
 * and dismisses; a tap on the scrim closes it without a choice.
 */
public class VoiceChoiceDialog extends BaseDialog {

    private final VoiceChoiceCallback callback;

    public VoiceChoiceDialog(Activity activity, VoiceChoiceCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_voice_choice;
    }

    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        holder.getView(R.id.tv_voice_mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMuteSelected();
                dismiss();
            }
        });
        holder.getView(R.id.tv_voice_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onUnmuteSelected();
                dismiss();
            }
        });
    }

    public interface VoiceChoiceCallback {
        void onMuteSelected();

        void onUnmuteSelected();
    }
}
