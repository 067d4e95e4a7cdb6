/*
 * Shows a styled alert dialog in two steps: the chained setters only store text, string resource
 * ids, a type, flags and listeners in fields, and onCreate later inflates the layout from
 * getLayoutResId and calls bindViews, which passes each view to its own bind method. Each bind
 * method prefers a non-zero resource id over the matching text and, where a listener is set,
 * attaches a click handler that runs it and then dismisses. Since Dialog runs onCreate only once,
 * setters called after the dialog is first created change nothing on screen.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.DensityUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ElfBaseDialog extends Dialog {
    private Activity activity;

    /**
     * Selects the background in applyTypeBackground; 2 also turns the title red in bindTitle, and
     * any value other than 0, 1 or 2 leaves the layout's own image.
     */
    private int type = 0;
    /**
     * Every text below is paired with a resource id where 0 means unset; a non-zero id wins, so
     * after setTitleText("A") and setTitleRes(r) the title shows the string of r, not "A".
     */
    private CharSequence title = "";
    private int titleRes = 0;
    private CharSequence desc = "";
    private int descRes = 0;
    private CharSequence hint = "";
    private int hintRes = 0;
    private CharSequence confirmText = "";
    private int confirmRes = 0;
    private CharSequence bottomText = "";
    private int bottomRes = 0;
    private CharSequence noteText = "";
    private int noteRes = 0;
    /**
     * Boxed, and unboxed in bindViews, so a null stored here throws NullPointerException when the
     * dialog is created.
     */
    private Boolean touchOutsideCancelable = true;
    /**
     * 0 makes getLayoutResId return the default layout and is also the only case in which
     * bindTitle applies the asset font.
     */
    private int layoutRes = 0;
    /**
     * 0 keeps whatever image the layout declares for iv_request_dialog_bg.
     */
    private int imageRes = 0;
    /**
     * Affects only the description; title, hint, note and button texts are never parsed as HTML.
     */
    private boolean htmlEnabled = false;

    /**
     * 对话框类型：0 普通，1 成功，2 失败
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    private @interface TYPE {
    }

    /**
     * 绑定标题
     *
     * @param tvDialogTitle titleView
     */
    private void bindTitle(TextView tvDialogTitle) {
        // The asset font is loaded on each call but set only when layoutRes is 0, that is, with
        // the default layout.
        Typeface fromAsset = Typeface.createFromAsset(activity.getAssets(), "font/ElfDialogTitleFont.ttf");
        if (layoutRes == 0) {
            tvDialogTitle.setTypeface(fromAsset);
        }

        // With neither a resource id nor non-empty text, the title text from the layout stays.
        if (titleRes != 0) {
            tvDialogTitle.setText(titleRes);
        } else if (!TextUtils.isEmpty(title)) {
            tvDialogTitle.setText(title);
        }

        // 失败提示的文字的色值
        if (type == 2) {
            tvDialogTitle.setTextColor(Color.parseColor("#F66566"));
        }
    }

    /**
     * 绑定详细说明
     *
     * @param tvDialogDesc descView
     */
    private void bindDesc(TextView tvDialogDesc) {
        // When htmlEnabled is set the string is parsed as HTML, so a description of <b>x</b> shows
        // a bold x instead of the tags.
        if (descRes != 0) {
            if (htmlEnabled) {
                tvDialogDesc.setText(Html.fromHtml(activity.getResources().getString(descRes)));
            } else {
                tvDialogDesc.setText(descRes);
            }
        } else if (!TextUtils.isEmpty(desc)) {
            if (htmlEnabled) {
                tvDialogDesc.setText(Html.fromHtml(desc.toString()));
            } else {
                tvDialogDesc.setText(desc);
            }
        }
    }

    /**
     * 绑定提示
     *
     * @param tvHint hintView
     */
    private void bindHint(TextView tvHint) {
        // The hint becomes visible only when it has content; otherwise its visibility stays as the
        // layout defines it.
        if (hintRes != 0) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hintRes);
        } else if (!TextUtils.isEmpty(hint)) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        }
        // The handler is attached whether or not hint text was set, and after the listener runs
        // the dialog dismisses itself.
        if (hintListener != null) {
            tvHint.setOnClickListener((v) -> {
                hintListener.onClick();
                dismiss();
            });
        }
    }

    /**
     * 绑定确认按钮
     *
     * @param tvConfirm confirmView
     */
    private void bindConfirmButton(TextView tvConfirm) {
        if (confirmRes != 0) {
            tvConfirm.setText(confirmRes);
        } else if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        // Only when neither note nor bottom button has content does the confirm button get a
        // bottom margin of DensityUtils.dpToPx(30f); the cast needs RelativeLayout.LayoutParams,
        // which a RelativeLayout parent supplies, and throws ClassCastException with any other
        // type.
        if (noteRes == 0
                && TextUtils.isEmpty(noteText)
                && bottomRes == 0
                && TextUtils.isEmpty(bottomText)
        ) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvConfirm.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dpToPx(30f);
            tvConfirm.setLayoutParams(layoutParams);
        }
        // The listener runs before dismiss(), so code in it still executes while the dialog is
        // showing.
        if (confirmListener != null) {
            tvConfirm.setOnClickListener((v) -> {
                confirmListener.onClick();
                dismiss();
            });
        }
    }

    /**
     * 设置底部按钮
     *
     * @param tvBottom bottomView
     */
    private void bindBottomButton(TextView tvBottom) {
        // Same rule as bindHint: the bottom button is made visible only when a resource id or
        // non-empty text exists.
        if (bottomRes != 0) {
            tvBottom.setVisibility(View.VISIBLE);
            tvBottom.setText(bottomRes);
        } else if (!TextUtils.isEmpty(bottomText)) {
            tvBottom.setVisibility(View.VISIBLE);
            tvBottom.setText(bottomText);
        }

        if (bottomListener != null) {
            tvBottom.setOnClickListener((v) -> {
                bottomListener.onClick();
                dismiss();
            });
        }
    }

    /**
     * 绑定补充文字
     *
     * @param tvNote noteView
     */
    private void bindNote(TextView tvNote) {
        if (noteRes != 0) {
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(noteRes);
        } else if (!TextUtils.isEmpty(noteText)) {
            tvNote.setVisibility(View.VISIBLE);
            tvNote.setText(noteText);
        }
        // setNoteButton accepts a null listener, in which case the note shows as text and this
        // code gives it no click handler.
        if (noteListener != null) {
            tvNote.setOnClickListener((v) -> {
                noteListener.onClick();
                dismiss();
            });
        }
    }

    /**
     * 绑定背景
     *
     * @param imgDialogType typeView
     */
    private void applyTypeBackground(ImageView imgDialogType) {
        // Values outside 0 to 2 reach the default branch and keep the image from the layout.
        switch (type) {
            case 0:
                imgDialogType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_normal_dialog_bg));
                break;
            case 1:
                imgDialogType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_succ_dialog_bg));
                break;
            case 2:
                imgDialogType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_fail_dialog_bg));
                break;
            default:
                break;
        }
    }

    /**
     * The text bindings read only fields, never each other's views, so their order here does not
     * change the result; the eight ids looked up here have to be provided by whatever layout
     * getLayoutResId returns.
     */
    private void bindViews(ViewHolder viewHolder) {
        ImageView imgDialogType = viewHolder.getView(R.id.imgDialogType);
        TextView tvDialogTitle = viewHolder.getView(R.id.tvDialogTitle);
        TextView tvDialogDesc = viewHolder.getView(R.id.tvDialogDesc);
        TextView tvHint = viewHolder.getView(R.id.tvDialogHint);
        TextView tvConfirm = viewHolder.getView(R.id.tvDialogConfirm);
        TextView tvNote = viewHolder.getView(R.id.tvDialogNote);
        TextView tvBottom = viewHolder.getView(R.id.tvDialogBottomBtn);
        ImageView imageView = viewHolder.getView(R.id.iv_request_dialog_bg);

        applyTypeBackground(imgDialogType);

        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }

        bindTitle(tvDialogTitle);
        bindDesc(tvDialogDesc);
        bindHint(tvHint);
        bindConfirmButton(tvConfirm);
        bindBottomButton(tvBottom);
        bindNote(tvNote);

        // 触摸外部取消
        setCanceledOnTouchOutside(touchOutsideCancelable);
    }

    /**
     * Protected, so outside this package and its subclasses instances come from create; the
     * Activity is kept for assets, resources, drawables and inflation.
     */
    protected ElfBaseDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * 新建一个ElfBaseDialog实例
     *
     * @param context 上下文
     * @return 实例
     */
    public static ElfBaseDialog create(Activity context) {
        return new ElfBaseDialog(context);
    }

    /**
     * 设置触摸外部是否取消
     *
     * @param touchOutsideCancelable Boolean
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setTouchOutsideCancelable(Boolean touchOutsideCancelable) {
        this.touchOutsideCancelable = touchOutsideCancelable;
        return this;
    }

    /**
     * getLayout
     *
     * @return int .xml res id
     */
    protected int getLayoutResId() {
        // Subclasses can override this; a non-zero layoutRes also replaces the default
        // R.layout.elf_base_dialog.
        return layoutRes != 0 ? layoutRes : R.layout.elf_base_dialog;
    }

    /**
     * 监听器
     */
    private ConfirmClickListener confirmListener;
    /**
     * A null listener means its view gets no click handler; a non-null one runs on click and is
     * followed by dismiss().
     */
    private BottomClickListener bottomListener;
    private NoteClickListener noteListener;
    private HintClickListener hintListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and bound before the window is adjusted; Dialog calls onCreate
        // once, on the first create() or show().
        View view = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
        setContentView(view);
        ViewHolder holder = ViewHolder.create(activity, view);
        bindViews(holder);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * @param type int
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setType(@TYPE int type) {
        // @TYPE is source-only and checks nothing at run time, so any int is stored;
        // applyTypeBackground shows what 0, 1 and 2 select.
        this.type = type;
        return this;
    }

    /**
     * 设置标题
     *
     * @param titleRes titleRes
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * 设置标题文字
     *
     * @param title CharSequence
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 设置文字的详细说明
     *
     * @param descRes Integer
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setDescRes(@StringRes int descRes) {
        this.descRes = descRes;
        return this;
    }

    /**
     * The Desc.
     */
    public ElfBaseDialog setDesc(CharSequence desc) {
        this.desc = desc;
        return this;
    }

    /**
     * setHtml
     * <br/>是否支持Html文本
     *
     * @param htmlEnabled boolean
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setHtmlEnabled(boolean htmlEnabled) {
        // Read only in bindDesc, so it matters only if set before the dialog is first created.
        this.htmlEnabled = htmlEnabled;
        return this;
    }

    /**
     * setConfirmButton
     *
     * @param confirmText    confirmText 确认
     * @param confirmListener confirmListener
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setConfirmButton(CharSequence confirmText, @NonNull ConfirmClickListener confirmListener) {
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * setConfirmButton
     *
     * @param confirmRes    confirmRes 确认
     * @param confirmListener confirmListener
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setConfirmButton(@StringRes int confirmRes, @NonNull ConfirmClickListener confirmListener) {
        this.confirmRes = confirmRes;
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * setBottomButton
     *
     * @param bottomText    bottomText bottom
     * @param bottomListener bottomListener
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setBottomButton(CharSequence bottomText, @NonNull BottomClickListener bottomListener) {
        this.bottomText = bottomText;
        this.bottomListener = bottomListener;
        return this;
    }

    /**
     * setNoteButton
     *
     * @param noteText    noteText note
     * @param noteListener noteListener
     * @return ElfBaseDialog
     */
    public ElfBaseDialog setNoteButton(CharSequence noteText, @Nullable NoteClickListener noteListener) {
        this.noteText = noteText;
        this.noteListener = noteListener;
        return this;
    }

    /**
     * The builder form the lock-screen preview calls: title, message, the confirm button
     * (positive), the bottom button (negative) and the note (extra), each closing the dialog after
     * its listener runs.
     */
    public ElfBaseDialog titleText(CharSequence title) {
        return setTitleText(title);
    }

    public ElfBaseDialog titleRes(@StringRes int titleRes) {
        return setTitleRes(titleRes);
    }

    public ElfBaseDialog messageText(CharSequence message) {
        return setDesc(message);
    }

    public ElfBaseDialog messageRes(@StringRes int messageRes) {
        return setDescRes(messageRes);
    }

    /**
     * DialogDismissListener extends all three click interfaces, so one lambda type serves the
     * positive, negative and extra buttons.
     */
    public ElfBaseDialog positiveButton(CharSequence text, @NonNull DialogDismissListener listener) {
        return setConfirmButton(text, listener);
    }

    public ElfBaseDialog positiveButtonRes(@StringRes int textRes, @NonNull DialogDismissListener listener) {
        return setConfirmButton(textRes, listener);
    }

    public ElfBaseDialog negativeButton(CharSequence text, @NonNull DialogDismissListener listener) {
        return setBottomButton(text, listener);
    }

    public ElfBaseDialog extraButton(CharSequence text, @NonNull DialogDismissListener listener) {
        return setNoteButton(text, listener);
    }

    /**
     * Autoboxes into the Boolean field, so this form can never store null.
     */
    public ElfBaseDialog cancelable(boolean cancelable) {
        return setTouchOutsideCancelable(cancelable);
    }

    /**
     * A button's click in the builder form; the dialog closes after it.
     */
    public interface DialogDismissListener extends ConfirmClickListener, BottomClickListener, NoteClickListener {
        /**
         * Overrides the identical onClick of all three parent interfaces, so it stays a
         * single-method type usable as a lambda.
         */
        @Override
        void onClick();
    }

    /**
     * The interface confirm click listener.
     */
    public interface ConfirmClickListener {

        /**
         * 点击回调
         */
        void onClick();
    }

    /**
     * The interface bottom click listener.
     */
    public interface BottomClickListener {

        /**
         * 点击回调
         */
        void onClick();
    }

    /**
     * The interface note click listener.
     */
    public interface NoteClickListener {

        /**
         * 点击回调
         */
        void onClick();
    }

    /**
     * The interface hint click listener.
     */
    public interface HintClickListener {
        /**
         * 点击回调
         */
        void onClick();
    }
}
