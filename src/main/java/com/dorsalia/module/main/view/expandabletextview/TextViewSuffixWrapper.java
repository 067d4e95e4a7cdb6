package com.dorsalia.module.main.view.expandabletextview;

import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Shows a text view's main content cut to its collapsed line count, ending in a suffix (e.g.
 * "...展开") when the content does not fit. Parts of the suffix can be coloured and made clickable.
 * The collapsed line count is the text view's maxLines, or 3 when none is set.
 */
public class TextViewSuffixWrapper {
  private static final int DEFAULT_COLLAPSED_LINES = 3;

  private final TextView textView;
  private CharSequence mainContent = "";
  private CharSequence suffix;
  private SpannableStringBuilder styledSuffix;
  private ViewGroup sceneRoot;

  public TextViewSuffixWrapper(TextView textView) {
    this.textView = textView;
  }

  public TextView getTextView() {
    return textView;
  }

  public void setMainContent(CharSequence mainContent) {
    this.mainContent = mainContent == null ? "" : mainContent;
  }

  public void setSuffix(CharSequence suffix) {
    this.suffix = suffix;
    this.styledSuffix = suffix == null ? null : new SpannableStringBuilder(suffix);
  }

  public CharSequence getSuffix() {
    return suffix;
  }

  /**
   * Colours suffix characters start..end (end exclusive) and sends taps on them to the listener.
   */
  public void suffixColor(int start, int end, @ColorRes int colorRes, final View.OnClickListener listener) {
    if (styledSuffix == null) {
      return;
    }
    final int color = ContextCompat.getColor(textView.getContext(), colorRes);
    styledSuffix.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (listener != null) {
      styledSuffix.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          listener.onClick(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          ds.setColor(color);
          ds.setUnderlineText(false);
        }
      }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /** The transition scene for animated changes. */
  public void setSceneRoot(ViewGroup sceneRoot) {
    this.sceneRoot = sceneRoot;
  }

  /**
   * Shows the collapsed text. Before the text view is laid out, the cut waits for its width.
   */
  public void collapse(final boolean animate) {
    if (textView.getWidth() == 0) {
      textView.post(new Runnable() {
        @Override
        public void run() {
          applyCollapsed(animate);
        }
      });
    } else {
      applyCollapsed(animate);
    }
  }

  private void applyCollapsed(boolean animate) {
    if (animate && sceneRoot != null) {
      TransitionManager.beginDelayedTransition(sceneRoot);
    }
    textView.setText(buildCollapsedText());
  }

  private CharSequence buildCollapsedText() {
    int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
    int maxLines = textView.getMaxLines();
    int lines = maxLines > 0 && maxLines != Integer.MAX_VALUE ? maxLines : DEFAULT_COLLAPSED_LINES;
    if (width <= 0 || styledSuffix == null || lineCount(mainContent, width) <= lines) {
      return mainContent;
    }
    // The longest start of the content that still fits together with the suffix.
    int low = 0;
    int high = mainContent.length();
    while (low < high) {
      int mid = (low + high + 1) / 2;
      if (lineCount(join(mid), width) <= lines) {
        low = mid;
      } else {
        high = mid - 1;
      }
    }
    return join(low);
  }

  private SpannableStringBuilder join(int contentEnd) {
    SpannableStringBuilder builder = new SpannableStringBuilder(mainContent.subSequence(0, contentEnd));
    builder.append(styledSuffix);
    return builder;
  }

  private int lineCount(CharSequence text, int width) {
    Layout layout;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
          .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
          .setIncludePad(textView.getIncludeFontPadding())
          .build();
    } else {
      layout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
          textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
    }
    return layout.getLineCount();
  }
}
