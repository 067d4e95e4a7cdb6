/*
 * Hosts a bottom editing panel for one text sticker on a custom wallpaper. It edits the sticker's
 * text, which can hold placeholder tags, along with its size, colour, gradient, alignment, font
 * and an embedded date. Each edit is written straight into the shared TextSticker, and then
 * StyleListener.onStyleChanged tells the host to redraw. Fonts are shown in a grid, downloaded on
 * demand into an external "Font" folder, and checked against an MD5 before they are applied. The
 * sticker, callback and maximum length must be set before the view is created, because
 * onCreateView, initData and bindViews read them.
 */
package com.dorsalia.module.main.widget.ui.dialog.edit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.callback.TickListener;
import com.dorsalia.lib.instrument.codec.Md5Util;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.utils.FileExUtils;
import com.dorsalia.lib.instrument.utils.RomUtils;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.common.app.BaseApplication;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.adapter.custom.TextPlugAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.bean.countDown.Countdown;
import com.dorsalia.module.main.bean.customwallpaper.CustomPlugTextBean;
import com.dorsalia.module.main.bean.customwallpaper.ThemeFontBean;
import com.dorsalia.module.main.dialog.ElfDialog;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.utils.FileUtils2;
import com.dorsalia.module.main.utils.ImageUtils;
import com.dorsalia.module.main.utils.PlaceholderTextUtils;
import com.dorsalia.module.main.utils.VipGuard;
import com.dorsalia.module.main.view.BGAProgressBar;
import com.dorsalia.module.main.view.PanelFrameLayout;
import com.dorsalia.module.main.view.bubbleseekbar.BubbleSeekBar;
import com.dorsalia.module.main.view.colorPicker.ColorChangeListener;
import com.dorsalia.module.main.view.colorPicker.ColorSelectListener;
import com.dorsalia.module.main.view.timepickdialog.TimePickerView;
import com.dorsalia.module.main.view.timepickdialog.lib.WheelView;
import com.dorsalia.module.main.view.timepickdialog.controller.TimePickerController;
import com.dorsalia.module.main.widget.ui.fragment.edit.InputPanelDialogFragment;
import com.dorsalia.module.main.widget.ui.view.TextEditTextView;
import com.dorsalia.module.main.widget.ui.view.sticker.TextSticker;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlugEditDialog extends InputPanelDialogFragment implements View.OnClickListener ,View.OnTouchListener{
    private RelativeLayout rootLayout;
    private PanelFrameLayout editContentPanel;
    private RelativeLayout plugEditContent;
    private RelativeLayout plugStyleContent;
    private RecyclerView plugRecycler;
    private RecyclerView fontRecycler;
    private TextEditTextView fontEditText;
    private ImageView consumeIcon;
    private ImageView deleteTipIcon;
    private BubbleSeekBar sizeSeekBar;
    private Context context;
    /**
     * Limit used by MaxLengthFilter, where ASCII counts as 1 unit and any other char as 2. It is
     * read once in bindViews, so setMaxLength has no effect after the view exists.
     */
    private int maxLength =  100;
    private StyleListener callback;
    /**
     * Created on the thread that builds the fragment. It is used only to post the delayed
     * visibility changes in switchShowStyle.
     */
    private Handler handler = new Handler();
    private TabLayout plugTabLayout;
    /**
     * Tab titles, in tab order. Indexes 2 to 4 also double as the category strings that
     * filterPlugsByCategory matches exactly against CustomPlugTextBean.getCategory.
     */
    private String[] categories = {"样式","字体","时间", "日期", "系统"};
    private List<CustomPlugTextBean> plugList;
    /**
     * This list instance is handed to TextPlugAdapter once and then cleared and refilled in place.
     * Replacing it with a new list would leave the adapter showing the old one.
     */
    private List<CustomPlugTextBean> filteredPlugList; // 过滤后的数据
    private TextPlugAdapter textPlugAdapter;
    private List<ThemeFontBean> fontList;
    private BaseRecyclerAdapter<ThemeFontBean> fontAdapter;
    /**
     * Current mode, set at once by switchShowStyle even though the matching visibility change is
     * posted later. Root clicks use it to decide between dismissing and returning to plug
     * selection.
     */
    private ShowStyle showStyle;
    private boolean isVip = false;
    private Countdown countdown = new Countdown();
    private RelativeLayout timeContainer;
    private LinearLayout timePickerContainer;
    private WheelView yearWheel, monthWheel, dayWheel;
    private TimePickerController timePicker;
    private TextView consumeText, cancelText, leftText,rightText;
    /**
     * Date taken from the sticker text when the picker is set up, then replaced by each wheel
     * selection. It is what updateTextWithTime writes into the text.
     */
    private long selectedTimeMillis;
    private FrameLayout whiteColorLayout,blackColorLayout,customColorLayout;
    private ImageView whiteShimmerIcon,blackShimmerIcon,customShimmerIcon,shimmerSwitchIcon;
    private ImageView alignIcon;
    /**
     * True when the sticker text has no parseable timestamp. It selects the left mode button and
     * makes updateTextWithTime add the negative marker.
     */
    private boolean defaultMode = false;
    /**
     * Snapshot of the date and mode taken in setupTimePicker, so that the cancel button can
     * restore the text to how it was when the picker opened.
     */
    private long originalTimeMillis;
    private boolean originalSpecialText = false;
    /**
     * Null until setSticker is called. Every edit in this panel mutates this object directly
     * rather than a copy.
     */
    private TextSticker sticker;

    //上次选中的字体
    private int selectedFontIndex = 0;
    //是否正在下载字体
    private boolean downloading = false;

    /**
     * Implemented by the host. onStyleChanged is called after any change to the sticker.
     * onFontApplied receives a bean whose fontPath is either an absolute .ttf path or "" for the
     * default font.
     */
    public interface StyleListener {
        void onStyleChanged(); // 样式改变
        void onFontApplied(ThemeFontBean fontpath); // 字体应用
    }

    /**
     * INPUT_TEXT is the keyboard-editing mode, which hides the plug panel. SELECT_PLUG shows the
     * plug, style and font panel.
     */
    enum ShowStyle {
        INPUT_TEXT,
        SELECT_PLUG
    }
    /**
     * Caps the text by weighted length, counting ASCII chars as 1 and others as 2. With maxLength
     * 100, that means about 100 Latin or 50 CJK characters. It also shows or hides the delete icon
     * according to whether the edit inserts anything.
     */
    public class MaxLengthFilter implements InputFilter {
        private final int maxLength;
        private final ImageView tipIcon;
        public MaxLengthFilter(int maxLength,ImageView tipIcon) {
            this.maxLength = maxLength;
            this.tipIcon = tipIcon;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // A lone newline is always rejected, which keeps Enter from adding lines, so the text
            // stays on one line.
            if(source.toString().contentEquals("\n"))
                return "";

            // A deletion arrives as an empty source, so this hides the icon even if text remains.
            // The TextWatcher runs afterwards and re-derives visibility from the full length.
            if(source.toString().equals("")){
                tipIcon.setVisibility(View.GONE);
            }else{
                tipIcon.setVisibility(View.VISIBLE);
            }

            //当前总字节数
            int currentLength = 0;
            int destIndex = 0;
            // 计算目标字符串已使用的字节数
            while (currentLength <= maxLength && destIndex < dest.length()) {
                char c = dest.charAt(destIndex++);
                // 非ASCII字符加二
                currentLength += (c < 128) ? 1 : 2;
            }

            // 如果目标字符串已经超过最大长度，返回截断后的目标字符串
            if (currentLength > maxLength) {
                // The returned value is what Android inserts in place of source. Here it is a
                // prefix of the existing text, one char short of where the limit was crossed.
                return dest.subSequence(0, destIndex - 1);
            }

            // 计算输入字符序列能够插入的最大字符数
            int sourceIndex = 0;
            // Continues the same running count into the inserted chars. Example with maxLength
            // 100: if the current text is 48 CJK chars (96 units) and the source is "abcde", then
            // a to d reach 100, e makes 101, and the loop stops with sourceIndex 5.
            while (currentLength <= maxLength && sourceIndex < source.length()) {
                char c = source.charAt(sourceIndex++);
                currentLength += (c < 128) ? 1 : 2;
            }

            // 如果输入字符序列的字节数超过最大长度，返回部分序列
            if (currentLength > maxLength) {
                // Drops the char that crossed the limit. In the example above, the result is
                // "abcd".
                return source.subSequence(0, sourceIndex - 1);
            } else {
                return source.subSequence(0, sourceIndex);
            }

        }
    }
    /**
     * Inserts a placeholder tag at the cursor. Placing the cursor at the very end goes to the
     * append branch, which has the same effect. The whole text is then rebuilt as plain text
     * passed through PlaceholderTextUtils, so tag styling is recomputed and not preserved from old
     * spans.
     */
    private void insertTextAtCursor(String tag) {
        // 获取当前光标位置
        int selectionStart = fontEditText.getSelectionStart();
        // 直接操作原始的 Editable，而不是通过 getText().toString() 获取副本
        Editable editable = fontEditText.getEditableText();
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            // 在当前光标位置插入文本
            editable.insert(selectionStart, tag);
        } else {
            // 如果没有光标位置，直接追加到末尾
            editable.append(tag);
        }
        // Each setText here also fires the TextWatcher, which pushes the trimmed text into the
        // sticker and calls onStyleChanged.
        String text = fontEditText.getText().toString();
        SpannableStringBuilder spannable = PlaceholderTextUtils.buildSpannableText(text, context);
        fontEditText.setText(spannable);
        // 更新光标位置
        fontEditText.setSelection(text.length());
    }
    /**
     * 更新文本中的时间戳
     */
    private void updateTextWithTime(long timeMillis,boolean isDefaultMode) {
        // The mode checks below test this original text, taken before any replacement, and not
        // newText.
        String text = fontEditText.getText().toString();
        //替换掉原文本中所有时间戳,并添加返回字符串的标识
        String newText = PlaceholderTextUtils.switchTimestampPrefix(PlaceholderTextUtils.replaceTimestamp(text,timeMillis),timeMillis);
        SpannableStringBuilder spannable = PlaceholderTextUtils.buildSpannableText(newText,context);
        fontEditText.setText(spannable);
        fontEditText.setSelection(newText.length());
        // The negative marker is added only when switching to default mode from text that still
        // holds a timestamp. It is removed only when switching to special mode from text that
        // lacks one. In any other case the first rewrite stands alone.
        if(isDefaultMode && !PlaceholderTextUtils.isTimestampMissing(text)){
            newText = PlaceholderTextUtils.toggleNegativeMarker(newText,true);
            Logger.logInfo("test_mode_default:",newText);
            spannable = PlaceholderTextUtils.buildSpannableText(newText,context);
            fontEditText.setText(spannable);
            fontEditText.setSelection(newText.length());
        }else if(!isDefaultMode && PlaceholderTextUtils.isTimestampMissing(text)){
            newText = PlaceholderTextUtils.toggleNegativeMarker(newText,false);
            Logger.logInfo("test_mode_special:",newText);
            spannable = PlaceholderTextUtils.buildSpannableText(newText,context);
            fontEditText.setText(spannable);
            fontEditText.setSelection(newText.length());
        }
    }

    /**
     * Keeps the host context for resources, dialogs and casts. showColorPicker and showVipDialog
     * cast it to FragmentActivity, ColorChangeListener and Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sticker and callback live only in fields set through the fluent setters, not in the
        // saved state. A recreated instance would lack both, so it closes itself at once.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plug_edit_dialog, container, false);
        bindViews(view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Text is loaded only when the dialog actually shows, so the sticker set by setSticker
            // is read at that time. The panel always opens in SELECT_PLUG mode, with panel state
            // 2, the state every path here pairs with SELECT_PLUG.
            dialog.setOnShowListener((dialog1) -> {
                SpannableStringBuilder spannable = PlaceholderTextUtils.buildSpannableText(sticker!=null?sticker.getInputText():"",context);
                String tip = context.getString(R.string.custom_single_click_input);
                // Text equal to the localized "tap to input" hint is treated as empty, so the hint
                // is never edited as real content.
                if (TextUtils.isEmpty(spannable.toString()) || tip.equals(spannable.toString())) {
                    // 文本为空或为提示文本时，将其清空
                    setPanelState(2);
                    fontEditText.setText("");
                    switchShowStyle(ShowStyle.SELECT_PLUG, true);
                } else {
                    // 设置文本后，将光标移到末尾
                    setPanelState(2);
                    switchShowStyle(ShowStyle.SELECT_PLUG, true);
                    // Unlike the empty branch, this sets the text after switching mode, and then
                    // places the cursor at the end.
                    fontEditText.setText(spannable);
                    fontEditText.setSelection(spannable.length());
                }
            });
        }
        return view;
    }
    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        setPanelState(2);
        switchShowStyle(ShowStyle.SELECT_PLUG,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on bindViews having run in onCreateView, so that editContentPanel and
        // fontEditText are non-null. initData then builds the lists and listeners.
        bindInput(view,editContentPanel,fontEditText);
        initData();
        // Taps outside the panel close the dialog only when no text is being typed. Otherwise the
        // first tap just leaves input mode.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showStyle == ShowStyle.SELECT_PLUG){
                    dismiss();
                }else{
                    setPanelState(2);
                    switchShowStyle(ShowStyle.SELECT_PLUG, true);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Must be called before the view is created, because bindViews reads maxLength once when it
     * installs the filter.
     */
    public PlugEditDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * Required, because font, colour and text changes call it without a null check.
     */
    public PlugEditDialog setCallback(@NonNull StyleListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * After this call the sticker is never null. A null argument becomes a new TextSticker(0L), so
     * edits still have a target.
     */
    public PlugEditDialog setSticker(TextSticker sticker) {
        if(sticker==null){
            this.sticker = new TextSticker(0L);
        }else{
            this.sticker = sticker;
        }
        return this;
    }
    /**
     * Opens the colour picker with the current colour, and with alpha taken from the top byte. For
     * example, 0x80FF0000 >>> 24 gives 128. The chosen colour is not applied here: it is passed to
     * the host activity, tagged with dialogType (1 for text colour and 0 for gradient end colour
     * in onClick). The host must be both a ColorChangeListener and a FragmentActivity, or the
     * casts throw.
     */
    public void showColorPicker(int color, int dialogType) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setColor(color);
        dialog.setAlpha(color >>> 24);
        dialog.setAdjustAlpha(true);
        dialog.setColorListener(new ColorSelectListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                ((ColorChangeListener) context).onColorChanged(dialogType, selectedColor);
            }
        });
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "ColorPickerDialog");
    }

    /**
     * position indexes categories, so only tabs whose titles match bean categories produce items.
     * The adapter is then refreshed in full.
     */
    private void filterPlugsByCategory(int position) {
        filteredPlugList.clear();
        for (CustomPlugTextBean item : plugList) {
            if (categories[position].equals(item.getCategory())) {
                filteredPlugList.add(item);
            }
        }
        textPlugAdapter.notifyDataSetChanged();
    }

    private void setupPlugList() {
        plugList = new ArrayList<>();
        filteredPlugList = new ArrayList<>();

        // Plug definitions come from a bundled asset that is read each time the view is built.
        String jsonData = FileExUtils.readAssetText(context, "custom_plug.json");

        // This local shadows the field of the same name. The next line stores it in the field,
        // replacing the empty list made above.
        List<CustomPlugTextBean> plugList = JsonUtils.readListFromString(jsonData, CustomPlugTextBean.class);
        this.plugList = plugList;
        Logger.logInfo("test_plug:",plugList.toString());
        textPlugAdapter = new TextPlugAdapter(context, filteredPlugList,false);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3,RecyclerView.VERTICAL,false);
        // In the 3-column grid, items of view type 0 span the full row (for example, a section
        // header) and all others take one cell.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = textPlugAdapter.getItemViewType(position);
                if (type == 0) {
                    return layoutManager.getSpanCount(); // 占满一行
                }
                return 1; // 占一列
            }
        });
        plugRecycler.setLayoutManager(layoutManager);
        plugRecycler.setAdapter(textPlugAdapter);
        // Picking a plug inserts its tag at the cursor, and that path ends in the TextWatcher
        // updating the sticker.
        textPlugAdapter.setAddTextPlugListener(new TextPlugAdapter.OnAddTextPlugListener() {
            @Override
            public void onAddTextPlug(CustomPlugTextBean plug) {
                String tag = plug.getTag();
                insertTextAtCursor(tag);
            }
        });
    }
    /**
     * Cycles the sticker alignment NORMAL → CENTER → OPPOSITE → NORMAL and shows the icon for the
     * new alignment. Nothing here calls onStyleChanged.
     */
    private void switchAlignment(){
        if(sticker!=null){
            Layout.Alignment alignment = sticker.getAlignment();
            switch (alignment){
                case ALIGN_NORMAL:
                    alignIcon.setImageResource(R.drawable.widget_text_center_alignment);
                    sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                    break;
                case ALIGN_CENTER:
                    alignIcon.setImageResource(R.drawable.widget_text_right_alignment);
                    sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                    break;
                case ALIGN_OPPOSITE:
                    alignIcon.setImageResource(R.drawable.widget_text_left_alignment);
                    sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                    break;
            }
        }
    }
    /**
     * Only syncs the icon to the sticker's current alignment, without changing the sticker. It is
     * called once at init.
     */
    private void updateAlignIcon(){
        if(sticker!=null){
            Layout.Alignment alignment = sticker.getAlignment();
            switch (alignment){
                case ALIGN_NORMAL:
                    alignIcon.setImageResource(R.drawable.widget_text_left_alignment);
                    break;
                case ALIGN_CENTER:
                    alignIcon.setImageResource(R.drawable.widget_text_center_alignment);
                    break;
                case ALIGN_OPPOSITE:
                    alignIcon.setImageResource(R.drawable.widget_text_right_alignment);
                    break;
            }
        }
    }
    private void setupFontGrid() {
        UserManager.getInstance().isVip();
        fontList = new ArrayList<>();
        fontList = AppConfig.getInstance().getThemeFontList();

        // Finds the current font by matching the file name without its extension, such as "Foo"
        // from ".../Foo.ttf", against bean names. If several beans match, the last one wins. If
        // none match, selectedFontIndex keeps its previous value.
        if(sticker!=null && !TextUtils.isEmpty(sticker.getFontPath())){
            String fontName = FileUtils2.getFileNameWithoutExtension(sticker.getFontPath());
            for (int i=0;i<fontList.size();i++){
                if(fontList.get(i).getName().equals(fontName)){
                    // Adds 1 because a default entry is inserted at index 0 just below. For
                    // example, with fonts [A, B, C] and current font B, i=1 gives index 2, and the
                    // list [default, A, B, C] holds B at index 2.
                    selectedFontIndex = i + 1;
                }
            }
        }else{
            //默认选中第一个
            selectedFontIndex = 0;
        }

        // An empty bean at position 0 stands for the default font. Every adapter position below
        // treats 0 this way.
        fontList.add(0,new ThemeFontBean());

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);

        fontAdapter = new BaseRecyclerAdapter<ThemeFontBean>(context, R.layout.custom_plug_font_item, fontList) {
            @Override
            protected void convert( ViewHolder holder,  ThemeFontBean themeFontBeans, int position) {
                ImageView iconView = (ImageView) holder.getView(R.id.iv_font);
                ImageView downIcon = (ImageView) holder.getView(R.id.iv_download_icon);
                ImageView vipImg = (ImageView) holder.getView(R.id.iv_vip_tag);
                TextView txtView = (TextView) holder.getView(R.id.tv_font);
                RelativeLayout rootView = (RelativeLayout) holder.getView(R.id.rootView);
                // Position 0 shows a text label instead of an image. Both branches hide the
                // download and VIP badges.
                if(0 == position){
                    txtView.setVisibility(View.VISIBLE);
                    downIcon.setVisibility(View.GONE);
                    vipImg.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                }else{
                    iconView.setVisibility(View.VISIBLE);
                    txtView.setVisibility(View.GONE);
                    GlideImageLoader.loadUrl(mContext, themeFontBeans.getIcon(), iconView);
                    Logger.logInfo("test_img_url:",themeFontBeans.getIcon());
                    downIcon.setVisibility(View.GONE);
                    vipImg.setVisibility(View.GONE);
                }
                //获取上次选中的position，设置为选中状态
                if(selectedFontIndex == position){
                    rootView.setBackgroundResource(R.color.c_D5D5D5);
                }else{
                    rootView.setBackgroundResource(R.color.c_F5F5F5);
                }
            }
        };

        fontAdapter.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                //如果正在下载字体，禁用点击
                if(downloading){
                    return;
                }
                ThemeFontBean bean = fontList.get(position);
                BGAProgressBar downPro = itemView.findViewById(R.id.progressbar);
                ImageView downIcon = itemView.findViewById(R.id.iv_download_icon);
                RelativeLayout rootView = itemView.findViewById(R.id.rootView);
                // The default entry applies an empty fontPath. The host receives "" and no file is
                // touched.
                if (0 == position) {
                    callback.onStyleChanged();
                    bean.setFontPath("");
                    callback.onFontApplied(bean);
                    // Schedules a rebind of the old cell. The index changes before that rebind
                    // runs, so the old cell is redrawn unselected. The clicked cell is painted
                    // directly so it updates at once.
                    fontAdapter.notifyItemChanged(selectedFontIndex);
                    selectedFontIndex = position;
                    rootView.setBackgroundResource(R.color.c_D5D5D5);
                } else {
                    // 监控
                    MonitorTracker instance = MonitorTracker.Companion.getInstance();
                    Application application = BaseApplication.getInstance();
                    MonitorData.Builder builder = new MonitorData.Builder();
                    builder.setEventKey("diy_theme_edit_click_font_key");
                    builder.setEventValue(bean.getSrcName());
                    builder.setEventId("diy_theme_edit_click_font");
                    instance.reportToUmeng(application, builder.build());
                    // Both VIP-flagged and other fonts move the highlight here.
                    if (bean.getForVip()) {
                        downloadOrApplyFont(bean, downPro, downIcon);
                        //取消选择上一个
                        fontAdapter.notifyItemChanged(selectedFontIndex);
                        //设置选中的下标
                        selectedFontIndex = position;
                        rootView.setBackgroundResource(R.color.c_D5D5D5);
                    } else {
                        downloadOrApplyFont(bean, downPro, downIcon);
                        fontAdapter.notifyItemChanged(selectedFontIndex);
                        selectedFontIndex = position;
                        rootView.setBackgroundResource(R.color.c_D5D5D5);
                    }
                }
            }
        });


        fontRecycler.setLayoutManager(gridLayoutManager);
        fontRecycler.setAdapter(fontAdapter);
    }
    private void downloadOrApplyFont(ThemeFontBean bean, BGAProgressBar downPro, ImageView downIcon) {
        long fileSize = bean.getSize();
        // Presence is judged only by whether the target .ttf file exists. If it does not, the font
        // is downloaded and is applied later in FontDownloadListener.onSuccess.
        if (!isFontDownloaded(bean.getName())) {
            //更新下载的界面
            downIcon.setVisibility(View.GONE);
            downPro.setVisibility(View.VISIBLE);
            Logger.logInfo("test_download_font:","url:"+bean.getUrl()+" savepath:"+getFontFilePath(bean.getName()));
            //下载字体
            ImageUtils.downloadWithCallback(bean.getUrl(), getFontFilePath(bean.getName()),new FontDownloadListener(downIcon,downPro,bean), new TickListener() {
                @Override
                public void onTick(long bytesCount) {
                    // Percentage of the expected size. For example, 500,000 bytes of a
                    // 2,000,000-byte font gives 25. The bean's size must be positive, since it is
                    // the divisor.
                    int process = (int) (bytesCount*100/fileSize);
                    Logger.logInfo("test_percent:",process);
                    downPro.setProgress(process);
                }
            });

        } else {
            //已下载，直接应用字体
            callback.onStyleChanged();
            bean.setFontPath(getFontFilePath(bean.getName()));
            callback.onFontApplied(bean);
        }
    }

    //获取Font文件路径
    private String getFontFilePath(String fileName) {
        File filesDir = AppDirectories.getExternalFilesDir();
        File fontPath = new File(filesDir, "Font");
        if (!fontPath.exists()) {
            fontPath.mkdirs();
        }
        return fontPath.getAbsolutePath() + File.separator + fileName + ".ttf";
    }

    /**
     * 检查字体是否已下载
     */
    private boolean isFontDownloaded(String fontName) {
        String fontPath = getFontFilePath(fontName);
        try {
            File file = new File(fontPath);
            if(file.exists()){
                return true;
            }else{
                Logger.logInfo("test_font_exist:","不存在文件："+fontPath);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Records the mode at once, but posts the panel visibility change. When the keyboard is
     * involved it waits 100 ms, so the panel changes after the keyboard animation starts rather
     * than jumping. Otherwise it is posted with no delay.
     */
    private void switchShowStyle(ShowStyle showStyle,boolean isShowKeyBoard) {
        this.showStyle = showStyle;
        switch (showStyle) {
            case INPUT_TEXT: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plugEditContent.setVisibility(View.GONE);
                    }
                }, isShowKeyBoard?100:0);
                break;
            }
            case SELECT_PLUG: {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plugEditContent.setVisibility(View.VISIBLE);
                    }
                }, isShowKeyBoard?100:0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tab 0 shows the style controls, tab 1 shows the font grid, and the date, time and system
     * tabs share the plug grid, filtered by that tab's title.
     */
    private void showPanelForTab(int tabIndex) {
        switch (tabIndex) {
            case 0: // 样式
                plugStyleContent.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.GONE);
                plugRecycler.setVisibility(View.GONE);
                break;
            case 1: // 字体
                plugStyleContent.setVisibility(View.GONE);
                fontRecycler.setVisibility(View.VISIBLE);
                plugRecycler.setVisibility(View.GONE);
                break;
            case 2: // 时间
            case 3: // 日期
            case 4: // 系统
            case 5:
                plugStyleContent.setVisibility(View.GONE);
                plugRecycler.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.GONE);
                filterPlugsByCategory(tabIndex);
                break;
        }
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.rl_rootView);
        plugEditContent = view.findViewById(R.id.rl_plug_edit_content);
        plugStyleContent = view.findViewById(R.id.rl_plug_style_content);
        timeContainer = view.findViewById(R.id.rl_time_container);
        editContentPanel = view.findViewById(R.id.rl_edit_content);
        plugRecycler = view.findViewById(R.id.rv_text_plug);
        fontRecycler = view.findViewById(R.id.rv_font);
        fontEditText = view.findViewById(R.id.et_plug_font);
        consumeIcon = view.findViewById(R.id.iv_consume);
        deleteTipIcon = view.findViewById(R.id.iv_delete_tip);
        sizeSeekBar = view.findViewById(R.id.bubbleSeekBar);
        plugTabLayout = view.findViewById(R.id.tl_plug);
        timePickerContainer = view.findViewById(R.id.timepicker);
        yearWheel = view.findViewById(R.id.year);
        monthWheel = view.findViewById(R.id.month);
        dayWheel = view.findViewById(R.id.day);
        consumeText = view.findViewById(R.id.tv_consume);
        cancelText = view.findViewById(R.id.tv_cancel);
        leftText = view.findViewById(R.id.tv_left);
        rightText = view.findViewById(R.id.tv_right);
        whiteColorLayout = view.findViewById(R.id.fl_color_white);
        blackColorLayout = view.findViewById(R.id.fl_color_black);
        customColorLayout = view.findViewById(R.id.fl_color_custom);
        whiteShimmerIcon = view.findViewById(R.id.iv_shimmer_white);
        blackShimmerIcon = view.findViewById(R.id.iv_shimmer_black);
        customShimmerIcon = view.findViewById(R.id.iv_shimmer_custom);
        shimmerSwitchIcon = view.findViewById(R.id.iv_shimmer_switch);
        alignIcon = view.findViewById(R.id.iv_align);

        // Every one of these views routes to this class's onClick, which tells them apart by
        // reference.
        rootLayout.setOnClickListener(this);
        fontEditText.setOnClickListener(this);
        fontEditText.setOnTouchListener(this);
        consumeIcon.setOnClickListener(this);
        deleteTipIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        consumeText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        whiteColorLayout.setOnClickListener(this);
        blackColorLayout.setOnClickListener(this);
        customColorLayout.setOnClickListener(this);
        whiteShimmerIcon.setOnClickListener(this);
        blackShimmerIcon.setOnClickListener(this);
        customShimmerIcon.setOnClickListener(this);
        shimmerSwitchIcon.setOnClickListener(this);
        alignIcon.setOnClickListener(this);

        //字符过滤
        fontEditText.setFilters(new InputFilter[]{new MaxLengthFilter(maxLength,deleteTipIcon)});
        if (RomUtils.isSpecialRom()) {
            fontEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength / 2)});
        }
        // Hiding the keyboard from the edit text returns to plug selection, using the delayed
        // visibility switch.
        fontEditText.setOnKeyBoardHideListener(new TextEditTextView.OnKeyBoardHideListener() {
            @Override
            public void onKeyBoardHide() {
                setPanelState(2);
                switchShowStyle(ShowStyle.SELECT_PLUG,true);
            }
        });
        fontEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,int aq, KeyEvent event) {
                boolean sendNewline = true;
                // 输入法动作键触发时 event 为 null
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return sendNewline;
                }
                return false;
            }
        });
    }
    private void setupInputListeners(){
        // Only live progress is used. Each step sets the sticker's scale level and triggers a
        // redraw, while the up and final callbacks do nothing.
        sizeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if(sticker!=null){
                    sticker.setScaleLevel(progress);
                    callback.onStyleChanged();
                }
            }
        });
        fontEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.logInfo("test_input","onTextChanged");
                if(fontEditText!=null){
                    // The sticker receives trimmed text, so leading and trailing spaces never
                    // reach it. Every setText in this class passes through here and triggers
                    // onStyleChanged.
                    String newText = fontEditText.getText().toString().trim();
                    if(sticker!=null){
                        sticker.setInputText(newText);
                        callback.onStyleChanged();
                    }

                    // Uses the untrimmed length, so text made only of spaces still shows the
                    // delete icon.
                    if(fontEditText.getText().toString().length()==0){
                        deleteTipIcon.setVisibility(View.GONE);
                    }else{
                        deleteTipIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupTabs() {
        // 添加Tab数据
        for (String category : categories) {
            TabLayout.Tab tab = plugTabLayout.newTab();
            tab.setText(category);
            plugTabLayout.addTab(tab);
        }

        // 设置Tab切换监听
        plugTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 获取选中的tab位置
                int position = tab.getPosition();
                // 显示对应的面板
                showPanelForTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Order matters. The plug adapter must exist before tabs can filter into it. The font grid
     * reads the sticker's font. refreshStyleState sets the seek bar and time text before
     * setupInputListeners attaches the seek bar and text listeners, so these initial values are
     * not written back to the sticker or sent to the callback.
     */
    private void initData() {
        Logger.logInfo("test_plug:","initData");
        setupPlugList();
        setupFontGrid();
        setupTabs();
        refreshStyleState();
        setupInputListeners();
        updateAlignIcon();
    }
    private void refreshStyleState(){
        if(sticker!=null){
            int seekProgress = sticker.getScaleLevel();
            sizeSeekBar.setProgress(seekProgress);
            // The date picker is offered only when the sticker already has text. setupTimePicker
            // then parses the date from that text.
            if(sticker.hasInputText()){
                timeContainer.setVisibility(View.VISIBLE);
                setupTimePicker();
            }else{
                timeContainer.setVisibility(View.GONE);
            }

            // Exact string match on lowercase hex. Any other spelling, such as "#FFFFFF", marks
            // the custom swatch.
            if("#000000".equals(sticker.getTextColor())){
                blackColorLayout.setSelected(true);
                whiteColorLayout.setSelected(false);
                customColorLayout.setSelected(false);
            }else if("#ffffff".equals(sticker.getTextColor())){
                whiteColorLayout.setSelected(true);
                blackColorLayout.setSelected(false);
                customColorLayout.setSelected(false);
            }else{
                customColorLayout.setSelected(true);
                whiteColorLayout.setSelected(false);
                blackColorLayout.setSelected(false);
            }

            // Both shimmer previews are loaded from the same animated drawable.
            GlideImageLoader.loadGif(context, R.drawable.diy_theme_edit_shimmer_white_default, blackShimmerIcon, null, 1);
            GlideImageLoader.loadGif(context, R.drawable.diy_theme_edit_shimmer_white_default, whiteShimmerIcon, null, 1);
        }
    }

    // VIP提示
    private void showVipDialog(String title, String description) {
        // The title argument is passed only to VipGuard. The dialog's own heading always comes
        // from R.string.be_vip. Both buttons send the user to VipGuard with no-op completions.
        ElfDialog dialog = ElfDialog.create((Activity) context);
        dialog.setTitle(R.string.be_vip);
        dialog.setDescription(description);
        dialog.setConfirmButton("立即开通", () -> VipGuard.requireVipWithFunction((Activity) context,title,()->{}));
        dialog.setNoteButton("我已是会员", () -> VipGuard.requireVip((Activity) context,()->{}));
        dialog.show();
    }

    /**
     * 初始化 WheelView 控件
     */
    private void setupTimePicker() {
        if(sticker!=null){
            String inputStr = sticker.getInputText();
            // Reads the date embedded in the sticker's text. defaultMode records whether that text
            // has no timestamp at all.
            selectedTimeMillis = PlaceholderTextUtils.parseTimestampStrict(inputStr);
            defaultMode = PlaceholderTextUtils.isTimestampMissing(inputStr);
        }

        originalTimeMillis = selectedTimeMillis;
        // Tests the edit text rather than the sticker text. During initData the edit text has not
        // been filled yet, because the show listener sets it later.
        originalSpecialText = PlaceholderTextUtils.isTimestampMissing(fontEditText.getText().toString());
        timePicker = new TimePickerController(timePickerContainer,TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTimeMillis);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based (January is 0) and are passed to setDate unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shifts the year and day columns toward and away from the centre so the three wheels read
        // as one row.
        yearWheel.setTextXOffset(40);
        monthWheel.setTextXOffset(0);
        dayWheel.setTextXOffset(-40);
        yearWheel.setCyclic(false);
        monthWheel.setCyclic(false);
        dayWheel.setCyclic(false);
        timePicker.setDate(year, month, day);
        timePicker.setOnTimeSelectListener(new TimePickerController.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String time) {
                try {
                    // Parses with the controller's shared format, then stores the result in the
                    // countdown calendar so that its epoch millis become the selected time.
                    Date date = TimePickerController.dateFormat.parse(time);
                    countdown.date.setTime(date);

                    selectedTimeMillis = countdown.date.getTimeInMillis();
                    // The mode is re-derived from the current text on every wheel change, so a
                    // marker toggle made earlier is kept.
                    boolean isDefault = PlaceholderTextUtils.isTimestampMissing(fontEditText.getText().toString());
                    updateTextWithTime(selectedTimeMillis, isDefault);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Applies the starting mode, which also rewrites the text once with the parsed date.
        switchTimeMode(defaultMode);
    }

    /**
     * The active mode's button is selected and disabled, so tapping it again does nothing. Then
     * the text is rewritten with the current date in that mode.
     */
    private void switchTimeMode(boolean isDefaultMode) {
        if (isDefaultMode) {
            leftText.setSelected(true);
            leftText.setEnabled(false);
            rightText.setSelected(false);
            rightText.setEnabled(true);
        } else {
            leftText.setSelected(false);
            leftText.setEnabled(true);
            rightText.setSelected(true);
            rightText.setEnabled(false);
        }
        updateTextWithTime(selectedTimeMillis, isDefaultMode);
    }

    @Override
    public void onClick(View v) {
        // There are two independent chains: this one handles dismissal, clearing and entering
        // input mode, and the one below handles time and style controls. A view matches at most
        // one branch in each.
        if (v == this.rootLayout) {
            Logger.logInfo("test_dismiss:", showStyle);
            if (this.showStyle == ShowStyle.SELECT_PLUG) {
                dismiss();
            }else{
                setPanelState(2);
                switchShowStyle(ShowStyle.SELECT_PLUG, true);
            }
        } else if (v == this.deleteTipIcon) {
            fontEditText.setText("");
            deleteTipIcon.setVisibility(View.GONE);
        } else if (v == this.fontEditText) {
            setPanelState(1);
            switchShowStyle(ShowStyle.INPUT_TEXT, true);
        } else if (v == this.consumeIcon) {
            dismiss();
        }

        if(v == consumeText){
            timeContainer.setVisibility(View.GONE);
        } else if (v == cancelText) {
            // Cancel restores the date and mode saved in setupTimePicker. Confirm only hides the
            // picker, because every wheel change has already been written into the text.
            updateTextWithTime(originalTimeMillis, originalSpecialText);
            timeContainer.setVisibility(View.GONE);
        } else if (v == leftText) {
            defaultMode = true;
            switchTimeMode(true);
        } else if (v == rightText) {
            defaultMode = false;
            switchTimeMode(false);
        } else if (v == whiteColorLayout) {
            // Picking a plain colour sets only the base text colour. Any gradient stays as it was.
            sticker.setTextColor("#ffffff");
            callback.onStyleChanged();
            whiteColorLayout.setSelected(true);
            blackColorLayout.setSelected(false);
            customColorLayout.setSelected(false);
        } else if (v == blackColorLayout) {
            sticker.setTextColor("#000000");
            callback.onStyleChanged();
            blackColorLayout.setSelected(true);
            whiteColorLayout.setSelected(false);
            customColorLayout.setSelected(false);
        } else if (v == customColorLayout) {
            // The swatch is marked selected before the user picks anything. The chosen colour
            // reaches the sticker only through the host's ColorChangeListener, with type 1.
            this.showColorPicker(Color.parseColor(sticker.getTextColor()),1);
            customColorLayout.setSelected(true);
            blackColorLayout.setSelected(false);
            whiteColorLayout.setSelected(false);
        } else if (v == whiteShimmerIcon) {
            //更改文本颜色，不同渐变色
            if(!isVip){
                sticker.setGradientEndColor("#E782FE");
                sticker.setTextColor("#ffffff");
                sticker.setGradientEnabled(true);
                blackColorLayout.setSelected(false);
                whiteColorLayout.setSelected(true);
                customColorLayout.setSelected(false);
                callback.onStyleChanged();
            }else{
                if (UserManager.getInstance().isLoggedOut()) {
                    // 未登录
                    showVipDialog("购买流光效果", "可以使用流光字体功能");
                } else {
                    // VIP
                    if (UserManager.getInstance().isVip()) {
                        MonitorTracker instance = MonitorTracker.Companion.getInstance();
                        Application application = BaseApplication.getInstance();
                        MonitorData.Builder builder = new MonitorData.Builder();
                        builder.setEventKey("diy_theme_edit_download_font_suc_key");
                        builder.setEventValue("默认1");
                        builder.setEventId("diy_theme_edit_use_shimmer_suc");
                        instance.reportToUmeng(application, builder.build());
                        sticker.setGradientEndColor("#E782FE");
                        sticker.setTextColor("#ffffff");
                        sticker.setGradientEnabled(true);
                        blackColorLayout.setSelected(false);
                        whiteColorLayout.setSelected(true);
                        customColorLayout.setSelected(false);
                        callback.onStyleChanged();
                    } else {
                        showVipDialog("购买流光效果", "可以使用流光字体功能");
                    }
                }
            }
        } else if (v == blackShimmerIcon) {
            if(!isVip){
                sticker.setGradientEndColor("#C3E6FF");
                sticker.setTextColor("#000000");
                sticker.setGradientEnabled(true);
                blackColorLayout.setSelected(true);
                whiteColorLayout.setSelected(false);
                customColorLayout.setSelected(false);
                callback.onStyleChanged();
            }else{
                if (UserManager.getInstance().isLoggedOut()) {
                    // 未登录
                    showVipDialog("购买流光效果", "可以使用流光字体功能");
                } else {
                    // VIP
                    if (UserManager.getInstance().isVip()) {
                        MonitorTracker instance = MonitorTracker.Companion.getInstance();
                        Application application = BaseApplication.getInstance();
                        MonitorData.Builder builder = new MonitorData.Builder();
                        builder.setEventKey("diy_theme_edit_download_font_suc_key");
                        builder.setEventValue("默认2");
                        builder.setEventId("diy_theme_edit_use_shimmer_suc");
                        instance.reportToUmeng(application, builder.build());
                        sticker.setGradientEndColor("#C3E6FF");
                        sticker.setTextColor("#000000");
                        sticker.setGradientEnabled(true);
                        blackColorLayout.setSelected(true);
                        whiteColorLayout.setSelected(false);
                        customColorLayout.setSelected(false);
                        callback.onStyleChanged();
                    } else {
                        showVipDialog("购买流光效果", "可以使用流光字体功能");
                    }
                }
            }
        } else if (v == customShimmerIcon) {
            //更改渐变色，取色器
            if(!isVip){
                // Opens the picker with the current gradient end colour, using type 0, so the host
                // updates that colour rather than the text colour.
                this.showColorPicker(Color.parseColor(sticker.getGradientEndColor()),0);
            }else{
                if (UserManager.getInstance().isLoggedOut()) {
                    // 未登录
                    showVipDialog("购买流光效果", "可以使用流光字体功能");
                } else {
                    // VIP
                    if (UserManager.getInstance().isVip()) {
                        this.showColorPicker(Color.parseColor(sticker.getGradientEndColor()),0);
                    } else {
                        showVipDialog("购买流光效果", "可以使用流光字体功能");
                    }
                }
            }
        } else if (v == shimmerSwitchIcon) {
            //关闭渐变效果
            if(!isVip){
                // Turns the gradient off and resets its stored end colour to a fixed yellow. The
                // base text colour is kept.
                sticker.setGradientEnabled(false);
                sticker.setGradientEndColor("#FFEB3B");
                callback.onStyleChanged();
            }else{
                if (UserManager.getInstance().isLoggedOut()) {
                    // 未登录
                    showVipDialog("购买流光效果", "可以使用流光字体功能");
                } else {
                    // VIP
                    if (UserManager.getInstance().isVip()) {
                        sticker.setGradientEnabled(false);
                        sticker.setGradientEndColor("#FFEB3B");
                        callback.onStyleChanged();
                    } else {
                        showVipDialog("购买流光效果", "可以使用流光字体功能");
                    }
                }
            }
        } else if (v == alignIcon) {
            switchAlignment();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch-down already enters input mode before the click fires. Returning false lets the
        // edit text still handle the touch, such as placing the cursor and showing the keyboard.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            setPanelState(1);
            switchShowStyle(ShowStyle.INPUT_TEXT, true);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().isVip();
        // Rebinds the font grid whenever the dialog becomes visible again, for example after
        // returning from a purchase screen. fontAdapter already exists here, because initData runs
        // in onViewCreated before onResume.
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Handles download callbacks for one font cell. Each callback may arrive off the main thread,
     * so each posts its work to the main thread, where the downloading flag and views are touched.
     * iconView is the cell's download icon.
     */
    public class FontDownloadListener implements ImageUtils.DownloadCallback {
        private ImageView iconView;
        private BGAProgressBar progressBar;
        private ThemeFontBean fontBean;
        public FontDownloadListener(ImageView iconView,BGAProgressBar progressBar,ThemeFontBean fontBean){
            this.iconView = iconView;
            this.progressBar = progressBar;
            this.fontBean = fontBean;
        }

        @Override
        public void onStart() {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    // From here until onSuccess or onFailure runs, the downloading flag blocks all
                    // font clicks.
                    downloading = true;
                    ToastUtils.show("正在下载"+fontBean.getSrcName());
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onSuccess(String filePath) {
            Logger.logInfo("test_download_path:",filePath);
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    progressBar.setVisibility(View.GONE);
                    String md5OfFile = Md5Util.md5OfFile(filePath);
                    // The file is applied only if its MD5 matches the bean's expected value. It
                    // then gets the same onStyleChanged and onFontApplied pair used for fonts that
                    // are already on disk.
                    if (fontBean.getMd5().equals(md5OfFile)) {
                        // 监控
                        MonitorTracker instance = MonitorTracker.Companion.getInstance();
                        Application application = BaseApplication.getInstance();
                        MonitorData.Builder builder = new MonitorData.Builder();
                        builder.setEventKey("diy_theme_edit_download_font_suc_key");
                        builder.setEventValue(fontBean.getSrcName());
                        builder.setEventId("diy_theme_edit_download_font_suc");
                        instance.reportToUmeng(application, builder.build());

                        ToastUtils.show("完成下载"+fontBean.getSrcName());
                        iconView.setVisibility(View.GONE);
                        callback.onStyleChanged();
                        fontBean.setFontPath(filePath);
                        callback.onFontApplied(fontBean);
                    } else {
                        Logger.logInfo("test_download_path:","MD5匹配错误"+md5OfFile);
                        // A mismatched file is deleted so that isFontDownloaded returns false and
                        // the next click downloads it again. The download icon is shown again for
                        // that retry.
                        FileExUtils.deleteFile(filePath);
                        iconView.setVisibility(View.VISIBLE);
                        ToastUtils.show("下载发生错误...");
                    }
                }
            });
        }

        @Override
        public void onFailure(String filePath) {
            BaseApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    ToastUtils.show("下载错误...");
                    // Any partial file is also removed on failure, so it is never mistaken for a
                    // completed font.
                    FileExUtils.deleteFile(filePath);
                    iconView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
