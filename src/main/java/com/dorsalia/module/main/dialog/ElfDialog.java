/*
 * A platform Dialog set up through a chain of setters. The setters only store titles, text, button
 * labels and listeners, and no view is touched until onCreate inflates the layout and bindViews
 * copies each stored value into it. Each text slot has a string-resource form and a CharSequence
 * form: a non-zero resource wins over the text, and empty text leaves the layout's own text. The
 * hint, bottom and note views are made visible only when they are given content. Each button's
 * listener runs before the dialog dismisses itself.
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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.DensityUtils;

public class ElfDialog extends Dialog {
    private Activity activity;
    private int type = 0; // normal = 0 , success = 1, failure = 2;
    private CharSequence title = "";
    private @StringRes
    int titleRes = 0;
    private CharSequence description = "";
    private @StringRes
    int descriptionRes = 0;
    private CharSequence hintText = "";
    private @StringRes
    int hintRes = 0;
    private CharSequence confirmText = "";
    private @StringRes
    int confirmRes = 0;
    private CharSequence bottomText = "";
    private @StringRes
    int bottomRes = 0;
    private CharSequence noteText = "";
    private @StringRes
    int noteRes = 0;
    private Boolean cancelOnTouchOutside = true;
    /**
     * Zero selects the default elf_base_dialog layout and also enables the custom title font.
     */
    private @LayoutRes
    int layoutRes = 0;
    private OnHintClickListener hintListener;
    /**
     * Zero keeps the layout's own background image.
     */
    private int backgroundRes = 0;
    private OnConfirmClickListener confirmListener;
    private OnBottomClickListener bottomListener;
    private OnNoteClickListener noteListener;
    /**
     * When true, the description is parsed as HTML before display.
     */
    private boolean htmlDescription = false;


    protected ElfDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * A type outside 0 to 2 falls through the switch and leaves the image as the layout defines
     * it.
     */
    private void applyTypeIcon(ImageView imageView) {
        switch (type) {
            // 常规
            case 0:
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_normal_dialog_bg));
                break;
            // 成功
            case 1:
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_succ_dialog_bg));

                break;
            // 失败
            case 2:
                imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.elf_fail_dialog_bg));
                break;
        }
    }

    private void bindBottomButton(TextView textView) {
        if (bottomRes != 0) { // 优先绑定字符串资源
            textView.setVisibility(View.VISIBLE);
            textView.setText(bottomRes);
        } else if (!TextUtils.isEmpty(bottomText)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(bottomText);
        }
        // Without a listener, the button can still be shown but no click handler is set on it
        // here.
        if (bottomListener != null) {
            textView.setOnClickListener(v -> {
                bottomListener.onClick();
                dismiss();
            });
        }
    }

    private void bindConfirmButton(TextView textView) {
        if (confirmRes != 0) {
            textView.setText(confirmRes);
        } else if (!TextUtils.isEmpty(confirmText)) {
            textView.setText(confirmText);
        }
        // When neither a note nor a bottom button is configured, confirm is the lowest element and
        // gets a 30 dp bottom margin; the cast requires its parent in the layout to be a
        // RelativeLayout.
        if (noteRes == 0 && TextUtils.isEmpty(noteText) && bottomRes == 0 && TextUtils.isEmpty(bottomText)) {
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            titleParams.bottomMargin = DensityUtils.dpToPx(30.0F);
            textView.setLayoutParams(titleParams);
        }
        // The listener runs first, then the dialog closes.
        if (confirmListener != null) {
            textView.setOnClickListener(v -> {
                confirmListener.onClick();
                dismiss();
            });
        }
    }

    private void bindDescription(TextView textView) {
        if (descriptionRes != 0) {
            // The resource is fetched as a String so that Html.fromHtml can parse its markup; the
            // plain branch lets the TextView load the resource directly.
            if (htmlDescription) {
                textView.setText(Html.fromHtml(activity.getResources().getString(descriptionRes)));
            } else {
                textView.setText(descriptionRes);
            }
        } else if (!TextUtils.isEmpty(description)) {
            if (htmlDescription) {
                textView.setText(Html.fromHtml(description.toString()));
            } else {
                textView.setText(description);
            }
        }
    }

    private void bindHint(TextView textView) {
        if (hintRes != 0) { // 优先绑定字符串资源
            textView.setVisibility(View.VISIBLE);
            textView.setText(hintRes);
        } else if (!TextUtils.isEmpty(hintText)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(hintText);
        }
        if (hintListener != null) {
            textView.setOnClickListener(v -> {
                hintListener.onClick();
                dismiss();
            });
        }
    }

    private void bindNote(TextView textView) {
        if (noteRes != 0) { // 优先绑定字符串资源
            textView.setVisibility(View.VISIBLE);
            textView.setText(noteRes);
        } else if (!TextUtils.isEmpty(noteText)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(noteText);
        }
        if (noteListener != null) {
            textView.setOnClickListener(v -> {
                noteListener.onClick();
                dismiss();
            });
        }
    }

    private void bindTitle(TextView textView) {
        // The typeface is loaded from assets on every bind but applied only to the default layout;
        // a custom layout keeps its own font.
        Typeface iconfont = Typeface.createFromAsset(activity.getAssets(), "font/ElfDialogTitleFont.ttf");
        if (layoutRes == 0) {
            textView.setTypeface(iconfont);
        }
        if (titleRes != 0) { // 优先绑定字符串资源
            textView.setText(titleRes);
        } else if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }

        // Failure dialogs get a red title; the other types keep the layout's color.
        if (type == 2) {
            textView.setTextColor(Color.parseColor("#F66566"));
        }
    }

    /**
     * Binds every slot in a fixed order, then applies the outside-touch setting; it runs once,
     * from onCreate.
     */
    private void bindViews(ViewHolder holder) {
        // 设置图标
        ImageView imageView = holder.getView(R.id.imgDialogType);
        applyTypeIcon(imageView);
        if (backgroundRes != 0) {
            ImageView mBgImg = holder.getView(R.id.iv_request_dialog_bg);
            mBgImg.setImageResource(backgroundRes);
        }

        // 绑定 title 标题
        TextView titleTextView = holder.getView(R.id.tvDialogTitle);
        bindTitle(titleTextView);

        // 绑定 desc 描述信息
        TextView descTextView = holder.getView(R.id.tvDialogDesc);
        bindDescription(descTextView);

        // 绑定 hint 提示信息
        TextView hintTextView = holder.getView(R.id.tvDialogHint);
        bindHint(hintTextView);

        // 绑定 confirm 按钮
        TextView confirmTextView = holder.getView(R.id.tvDialogConfirm);
        bindConfirmButton(confirmTextView);

        // 绑定 bottom 按钮
        TextView bottomButton = holder.getView(R.id.tvDialogBottomBtn);
        bindBottomButton(bottomButton);

        // 绑定 note 注释
        TextView noteTextView = holder.getView(R.id.tvDialogNote);
        bindNote(noteTextView);

        this.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public static ElfDialog create(Activity context) {
        return new ElfDialog(context);
    }

    public ElfDialog setCancelableOnTouchOutside(Boolean status) {
        this.cancelOnTouchOutside = status;
        return this;
    }

    /**
     * 获取对话框的布局文件
     */
    @LayoutRes
    protected int getLayoutRes() {
        // Any non-zero layout is bound by the same view ids as elf_base_dialog.
        return this.layoutRes != 0 ? this.layoutRes : R.layout.elf_base_dialog;
    }

    /**
     * 确认按钮事件
     */
    public ElfDialog setConfirmButton(@StringRes int resId, @NonNull OnConfirmClickListener listener) {
        // A non-zero resource id takes precedence over text given to the CharSequence overload,
        // whichever one was set last.
        this.confirmRes = resId;
        this.confirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate binds the stored values once, so every setter must be called before the first
        // show.
        View view = LayoutInflater.from(activity).inflate(this.getLayoutRes(), null);
        this.setContentView(view);
        ViewHolder viewHolder = ViewHolder.create(activity, view);
        bindViews(viewHolder);
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own images form the visible shape.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public ElfDialog setConfirmButton(CharSequence text, @NonNull OnConfirmClickListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    /**
     * 设置描述文本
     */

    public ElfDialog setDescription(@StringRes int resId) {
        this.descriptionRes = resId;
        return this;
    }

    /**
     * If a non-zero resource was also set with the int overload, that resource is shown instead.
     */
    public ElfDialog setDescription(CharSequence content) {
        this.description = content;
        return this;
    }

    /**
     * 设置标题
     */
    public ElfDialog setDialogTitle(@StringRes int resId) {
        this.titleRes = resId;
        return this;
    }

    public ElfDialog setDialogTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * Callers set the title through Dialog's setTitle; it goes to tvDialogTitle, not the window
     * title.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Delegates to setDialogTitle, so the stored title is shown only if it is set before
        // onCreate binds the views.
        setDialogTitle(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Applies the same redirection to resource ids.
        setDialogTitle(titleId);
    }

    /**
     * 是否解析hmtl
     */
    public ElfDialog setHtmlDescription(boolean bool) {
        // Applies to both the resource and the text form of the description.
        this.htmlDescription = bool;
        return this;
    }

    /**
     * 设置对话框的图标
     */
    public ElfDialog setType(int type) {
        // Type 2 also turns the title red in bindTitle.
        this.type = type;
        return this;
    }

    /**
     * 设置底部按钮
     */
    public ElfDialog setBottomButton(CharSequence text, @NonNull OnBottomClickListener listener) {
        // Only a text form exists here; the button is shown only if the text is non-empty.
        this.bottomText = text;
        this.bottomListener = listener;
        return this;
    }

    /**
     * 设置注释按钮
     */
    public ElfDialog setNoteButton(CharSequence text, @Nullable OnNoteClickListener listener) {
        // The listener may be null, in which case the note is shown without a click handler; a
        // non-empty note also keeps confirm from getting its extra bottom margin.
        this.noteText = text;
        this.noteListener = listener;
        return this;
    }

    /**
     * 点击事件
     */
    public interface OnHintClickListener {
        void onClick();
    }

    public interface OnConfirmClickListener {
        void onClick();
    }

    public interface OnNoteClickListener {
        void onClick();
    }

    public interface OnBottomClickListener {
        void onClick();
    }
}
