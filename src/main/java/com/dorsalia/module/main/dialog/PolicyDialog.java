/*
 * Presents the user agreement and privacy notice in a BaseDialog frame that ignores background
 * taps. setSpannableText rebuilds the body and appends two underlined, clickable titles that open
 * web pages, then a closing sentence. Disagreeing takes two steps: the first tap swaps in a
 * follow-up explanation, and the second dismisses and reports onDisagree. Agreeing dismisses and
 * reports onAgree at once.
 */
package com.dorsalia.module.main.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.SpanUtils;

/**
 * 隐私对话框
 */
public class PolicyDialog extends BaseDialog {
    /**
     * The activity passed in, kept for color lookups and for opening the linked pages.
     */
    private Context context;
    private PolicyListener listener;
    private TextView contentTextView;
    private String agreementText = "\"欢迎使用小妖精美化！请您务必审慎阅读、充分理解”服务协议“和”隐私条款“各条款，包括但不限于：\n\n" +
            "（1）《隐私政策》中关于个人设备用户信息的手机和使用的说明。\n" +
            "（2）《隐私政策》中与第三方SDK类服务商数据共享、相关信息收集和使用说明。\n\n" +
            "您可以通过阅读完整版";
    private String disagreeText = "您的信息仅用于为您提供服务，小妖精美化会坚决保障您的隐私信息安全。\n\n" +
            "如果您仍不同意本隐私协议。很遗憾我们将无法继续为您提供服务。";
    /**
     * Counts disagree taps; the code only tells zero apart from non-zero.
     */
    private int disagreeCount = 0;


    public PolicyDialog(Activity activity, PolicyListener listener) {
        super(activity);
        context = activity;
        setDismissOnBackgroundClick(false);
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.home_policy_apply_dialog;
    }

    /**
     * Whatever content is passed, the same two links and closing sentence are appended, so the
     * follow-up text carries them too.
     */
    private void setSpannableText(String content) {
        CharSequence stringBuilder = SpanUtils.of(content)
                .append("《用户协议》")
                .setForegroundColor(context.getResources().getColor(R.color.main_color))
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = "https://docs.example/weeds/html/agreement.html";
                        CommonUtils.openUrl(context, url);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setForegroundColor(context.getResources().getColor(R.color.main_color))
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        String url = "https://docs.example/weeds/html/privacy.html";
                        CommonUtils.openUrl(context, url);
                    }
                })
                .append("，了解详细信息，如您同意，请点击”同意“开始接受我们的服务。\n\n")
                .build();
        contentTextView.setText(stringBuilder);
    }


    @Override
    public void bindView(ViewHolder holder, BaseDialog dialog) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvNotUse = holder.getView(R.id.tv_not_use);
        TextView tvUse = holder.getView(R.id.tv_use);
        contentTextView = holder.getView(R.id.tv_content);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not react to
        // taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Sizes are in sp, because setTextSize(float) uses scaled pixels.
        tvNotUse.setTextSize(15);
        tvUse.setTextSize(16);
        contentTextView.setTextSize(15);
        tvTitle.setTextSize(17);

        setSpannableText(agreementText);

        tvNotUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap replaces the body and keeps the dialog open; the second and later
                // taps close it and report.
                if (disagreeCount == 0) {
                    setSpannableText(disagreeText);
                    disagreeCount++;
                } else {
                    dismiss();
                    if (null != listener) {
                        listener.onDisagree();
                    }
                }
            }
        });
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the listener runs, and the same order is used for
                // disagree.
                dismiss();
                if (null != listener) {
                    listener.onAgree();
                }
            }
        });
    }

    /**
     * 用户协议监听
     */
    public interface PolicyListener {
        void onAgree();
        void onDisagree();
    }
}
