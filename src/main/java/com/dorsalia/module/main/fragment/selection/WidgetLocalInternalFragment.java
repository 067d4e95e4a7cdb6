/*
 * Shows the widget configs stored under the home directory's Widget folder as a three-column grid
 * with a header row, and lets the user select, delete or export them. Each load reads every child
 * folder's config.json on an IO thread, drops featured configs, sorts the rest and puts a
 * placeholder "add" entry with id -1 at index 0. Because of that entry, counts use size - 1 and
 * selection code skips position 0. Edit mode fills selectedConfigs, which delete and export then
 * consume. Export goes through a login check, an ownership check and a name dialog, allocates
 * missing export ids from the server, then calls ExportUtil's export and pack.
 */
package com.dorsalia.module.main.fragment.selection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.dorsalia.lib.config.ConfigCenter;
import com.dorsalia.lib.instrument.AppDirectories;
import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.IntentUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.lib.json.JsonUtils;
import com.dorsalia.lib.log.Logger;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.ServerUrls;
import com.dorsalia.module.main.adapter.AdapterWrapper;
import com.dorsalia.module.main.adapter.BaseRecyclerAdapter;
import com.dorsalia.module.main.adapter.ItemClickHelper;
import com.dorsalia.module.main.adapter.LoadMoreAdapter;
import com.dorsalia.module.main.adapter.ViewHolder;
import com.dorsalia.module.main.bean.WidgetNewId;
import com.dorsalia.module.main.bean.diywidget.CustomWidgetConfig;
import com.dorsalia.module.main.bean.selection.User;
import com.dorsalia.module.main.bean.user.NewElfUserInfoDetailBean;
import com.dorsalia.module.main.content.base.BaseActivity;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.dialog.MultiExportDialog;
import com.dorsalia.module.main.edit.viewmodel.SharedStateViewModel;
import com.dorsalia.module.main.manager.AppConfig;
import com.dorsalia.module.main.manager.DIYWidgetDownloadHelper;
import com.dorsalia.module.main.manager.LoginGuard;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.manager.WidgetConfigRepository;
import com.dorsalia.module.main.manager.monitor.MonitorData;
import com.dorsalia.module.main.manager.monitor.MonitorTracker;
import com.dorsalia.module.main.service.CountdownService;
import com.dorsalia.module.main.utils.CommonUtils;
import com.dorsalia.module.main.utils.DensityUtils;
import com.dorsalia.module.main.view.RoundProgressDrawable;
import com.dorsalia.module.main.widget.ui.activity.TutorialActivity;
import com.dorsalia.module.main.widget.ui.activity.edit.DiyWidgetEditActivityV2;
import com.dorsalia.module.main.widget.ui.activity.previewwidget.DiyWidgetPreviewActivityV3;
import com.dorsalia.module.main.widget.utils.ExportUtil;
import com.dorsalia.module.main.widget.utils.MergeNewDataUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;

public class WidgetLocalInternalFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private ConstraintLayout noWorkTipLayout;
    private TextView selectCountView;
    private TextView widgetCountView;
    private ImageView exportView;
    private ImageView deleteView;
    private ImageView editView;
    private TextView editCancelView;
    private ConstraintLayout bottomEditLayout;
    private AppCompatCheckBox selectAllCheckBox;
    private RelativeLayout editLayout;
    private RelativeLayout editCancelLayout;
    /**
     * Read by bindPreviewItem to decide whether cells show the selection overlay; only
     * enterEditMode and exitEditMode change it.
     */
    private boolean editMode = false;
    /**
     * The adapter is built over this same list object, so loads change it in place. After a
     * non-empty load, index 0 holds the add entry.
     */
    private ArrayList<CustomWidgetConfig> widgetConfigs;
    private BaseRecyclerAdapter<CustomWidgetConfig> previewAdapter;
    private LoadMoreAdapter<CustomWidgetConfig> wrapperAdapter;
    private View headerView;
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Each child is expected to be a folder named by widget id holding config.json;
     * deleteSelectedWidgets builds the same path from a config's id.
     */
    private File widgetDirectory = new File(AppDirectories.getHomeDir(), "Widget");
    /**
     * Never holds the index-0 add entry: taps at position 0 don't add to it, and select-all
     * removes index 0. Entering or leaving edit mode clears it, and so does each delete.
     */
    private ArrayList<CustomWidgetConfig> selectedConfigs;

    /**
     * Removes each selected widget's folder and its list entry. If deleting a folder throws
     * IOException, the stack trace is printed and that entry stays in widgetConfigs.
     */
    private void deleteSelectedWidgets() {
        for (CustomWidgetConfig config : selectedConfigs) {
            try {
                FileUtils.deleteDirectory(new File(AppDirectories.getHomeDir(), "Widget" + File.separator + config.getId()));
                widgetConfigs.remove(config);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        selectedConfigs.clear();
        showToastRes(R.string.common_delete_success);
        // A size of 1 means only the add entry is left. For example, deleting all 3 of 4 entries
        // clears the list and switches to the empty tip.
        if (widgetConfigs.size() == 1) {
            widgetConfigs.clear();
            noWorkTipLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Simulates a tap on cancel, which runs exitEditMode and so resets the checkbox, hides
            // the bottom bar and re-enables refresh.
            editCancelView.performClick();
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode. If the select-all box was checked, setChecked(false) also fires its
     * listener, which clears the selection and rebinds again.
     */
    private void exitEditMode() {
        editMode = false;
        wrapperAdapter.notifyDataSetChanged();
        selectAllCheckBox.setChecked(false);
        selectAllCheckBox.setButtonDrawable(R.drawable.ic_unchecked1);
        selectedConfigs.clear();
        editLayout.setVisibility(View.VISIBLE);
        editCancelLayout.setVisibility(View.GONE);
        bottomEditLayout.setVisibility(View.GONE);
        // Posts event type 1587 so other EventManager receivers learn of the change, then allows
        // pull-to-refresh again.
        postRefreshEvent();
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * Starts selection with an empty set; the counter reads 0/(size - 1), e.g. 0/5 for five
     * widgets plus the add entry.
     */
    private void enterEditMode() {
        editMode = true;
        editLayout.setVisibility(View.GONE);
        editCancelLayout.setVisibility(View.VISIBLE);
        selectedConfigs.clear();
        selectAllCheckBox.setFocusable(true);
        selectAllCheckBox.requestFocus();
        wrapperAdapter.notifyDataSetChanged();
        selectCountView.setText(selectedConfigs.size() + "/" + (widgetConfigs.size() - 1));
        bottomEditLayout.setVisibility(View.VISIBLE);
        postRefreshEvent();
        // Refresh is off while selecting, because a reload rebuilds widgetConfigs with new objects
        // that selectedConfigs does not hold.
        refreshLayout.setEnableRefresh(false);
        showLongToast("请选择数据项");
    }

    /**
     * Shows loading, then on an IO thread walks selectedConfigs and fetches an export id for each
     * one that lacks it. Only after the loop completes, back on the main thread, does
     * exportWidgets run; an error dismisses loading and toasts its message.
     */
    @SuppressLint("CheckResult")
    private void exportWithNames(String name, String desc) {

        MonitorTracker.Companion.getInstance().reportToUmeng(requireActivity(), new MonitorData.Builder()
                .setReportKey("widget_local_edit_click_export")
                .build());
        ((BaseActivity) requireActivity()).showLoading();

        // Allocate an export id for every selected widget that has none yet
        io.reactivex.Observable.<Long>create(emitter -> {
            for (CustomWidgetConfig config : selectedConfigs) {
                Logger.logVerbose("devuser export id:", config.getExportId());
                // A negative export id means none has been allocated; configs with an id of 0 or
                // more keep it.
                if (config.getExportId() < 0) {
                    String response = HttpUtil.getString(ServerUrls.countdownAllocateUrl);
                    Logger.logVerbose("devuser new export id:", response);
                    if (response != null) {
                        WidgetNewId newId = new Gson().fromJson(response, WidgetNewId.class);
                        // A code of 0 is taken as success. A null response or any other code
                        // leaves that config's id negative, and the loop moves on to the next.
                        if (newId.getCode() == 0) {
                            config.setExportId(newId.getData().getNewId());
                            // The new id is saved with the config, so a later export reuses it
                            // instead of requesting another.
                            DIYWidgetDownloadHelper.Companion.saveConfigQuick(config);
                            emitter.onNext(newId.getData().getNewId());
                        }
                    }

                }
            }
            // The emitted ids are only logged by the subscriber; completion is the signal that
            // drives the export.
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError(throwable -> {
            ((BaseActivity) requireActivity()).dismissLoading();
            Logger.logInfo("devuser", "doOnError" + throwable.getMessage());
            showLongToast(throwable.getMessage());
        }).doOnComplete(() -> {
            Logger.logInfo("devuser", "doOnComplete");
            exportWidgets(name, desc);
        }).subscribe(it -> Logger.logInfo("devuser", it), throwable -> {
        });


    }

    /**
     * Installs a callback on the shared ExportUtil instance, replacing any earlier one, then
     * exports selectedConfigs. On success the produced paths are passed to ExportUtil.pack along
     * with name and desc.
     */
    private void exportWidgets(String name, String desc) {
        ArrayList<String> tempPaths = new ArrayList<>();
        ExportUtil.INSTANCE.setExportCallback(new ExportUtil.ExportCallback() {
            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                showToast("导出 作品：失败 " + exception.getCause());
                ((BaseActivity) requireActivity()).dismissLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(List<String> pathList) {
                super.onSuccess(pathList);
                // tempPaths holds the paths handed to pack below.
                tempPaths.addAll(pathList);
                ((BaseActivity) requireActivity()).dismissLoading();
                showLongToast("导出成功,即将打包");
                // Edit mode is left only when packing finishes, so the selection survives until
                // then.
                ExportUtil.INSTANCE.setOnPackFinishListener(finishedItem -> {
                    exitEditMode();
                    return null;
                });
                // A pack error returns null without further action, leaving edit mode and the
                // selection as they are.
                ExportUtil.INSTANCE.setOnPackErrorListener(exportItem -> null);
                ExportUtil.INSTANCE.pack((BaseActivity) requireActivity()
                        , tempPaths
                        , name
                        , desc
                );
            }
        });
        // The callback is set before export starts, so its results reach this fragment.
        ExportUtil.INSTANCE.export(requireActivity(), selectedConfigs);
    }

    /**
     * Returns a new list holding, in the same order, only the configs whose isFromFeatured is
     * false.
     */
    private List<CustomWidgetConfig> filterLocalConfigs(List<CustomWidgetConfig> configs) {
        List<CustomWidgetConfig> atmList = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            CustomWidgetConfig config = configs.get(i);
            if (!config.isFromFeatured()) {
                atmList.add(config);
            }
        }
        return atmList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_local_internal_fragment;
    }

    /**
     * Parses the installed custom widget's JSON from AppConfig and returns its id, or -1 when the
     * stored string is empty. The add entry also has id -1, which is why the in-use check also
     * requires pos != 0.
     */
    private long getCurrentWidgetId() {
        String customWidgetJson = AppConfig.getInstance().getCustomWidgetConfig();
        if (!StringUtils2.isEmpty(customWidgetJson)) {
            CustomWidgetConfig mInstalledWidget = JsonUtils.readString(customWidgetJson, CustomWidgetConfig.class);
            return mInstalledWidget.getId();
        }
        return -1;
    }

    /**
     * Binds one grid cell, where pos is the index in widgetConfigs and 0 is the add entry.
     * Selection state is re-applied on every bind because holders are recycled.
     */
    private void bindPreviewItem(ViewHolder holder, final CustomWidgetConfig config, final int pos) {
        ImageView preview = holder.getView(R.id.iv_wallpaper);
        TextView inUseView = holder.getView(R.id.tv_in_use);
        final ImageView selectIcon = holder.getView(R.id.delete_selected);
        final TextView exportHolder = holder.getView(R.id.export_holder);
        String url = config.getCoverUrl();
        if (!url.isEmpty()) {
            // A cover starting with /storage/ is loaded as a local path; any other value is
            // treated as a name and appended to the cover host.
            boolean startWithStorage = url.startsWith("/storage/");
            GlideImageLoader.loadBitmapWithSize(getActivity(), startWithStorage ? url : "http://covers.example/" + url, R.drawable.loading_img, R.drawable.loading_img, preview);
        } else if (pos != 0) {
            preview.setImageResource(R.drawable.custom_plug_local_item_default_loading_img);
        }

        // In edit mode the full-cell overlay takes taps and toggles selection, so selection does
        // not depend on the adapter's item click.
        if (editMode) {
            exportHolder.setVisibility(View.VISIBLE);
            exportHolder.setOnClickListener(v -> {
                // A tap on the add entry changes no selection, but the icons and counter below are
                // still refreshed.
                if (pos != 0) {
                    if (selectedConfigs.contains(config)) {
                        selectedConfigs.remove(config);
                        selectIcon.setImageResource(R.drawable.ic_unchecked);
                        exportHolder.setBackground(null);
                    } else {
                        selectedConfigs.add(config);
                        // 0x59 alpha is about 35% opacity, giving a translucent white highlight on
                        // selected cells.
                        exportHolder.setBackgroundColor(Color.parseColor("#59FFFFFF"));
                        selectIcon.setImageResource(R.drawable.ic_checked);
                    }
                }
                if (selectedConfigs.isEmpty()) {
                    deleteView.setImageResource(R.drawable.ic_delete);
                    exportView.setImageResource(R.drawable.ic_export);
                } else {
                    deleteView.setImageResource(R.drawable.ic_delete_selected);
                    exportView.setImageResource(R.drawable.ic_export_selected);
                }
                // For example, 2 selected out of 6 entries reads 2/5.
                selectCountView.setText(selectedConfigs.size() + "/" + (widgetConfigs.size() - 1));

                // Only the drawable changes here, not the checked state, so the select-all
                // listener does not fire and clear the selection.
                if (selectedConfigs.size() != widgetConfigs.size() - 1) {
                    selectAllCheckBox.setButtonDrawable(R.drawable.ic_unchecked1);
                } else {
                    selectAllCheckBox.setButtonDrawable(R.drawable.ic_checked1);
                }
            });
            if (pos != 0) {
                selectIcon.setVisibility(View.VISIBLE);
                if (selectedConfigs.contains(config)) {
                    selectIcon.setImageResource(R.drawable.ic_checked);
                    exportHolder.setBackgroundColor(Color.parseColor("#59FFFFFF"));
                } else {
                    exportHolder.setBackground(null);
                    selectIcon.setImageResource(R.drawable.ic_unchecked);
                }
            } else {
                exportHolder.setBackground(null);
                selectIcon.setVisibility(View.GONE);
            }
            // The bottom delete and export icons are re-synced on each bind to match whether
            // anything is selected.
            if (selectedConfigs.isEmpty()) {
                deleteView.setImageResource(R.drawable.ic_delete);
                exportView.setImageResource(R.drawable.ic_export);
            } else {
                deleteView.setImageResource(R.drawable.ic_delete_selected);
                exportView.setImageResource(R.drawable.ic_export_selected);
            }
        } else {
            exportHolder.setVisibility(View.GONE);
            selectIcon.setVisibility(View.GONE);
        }
        // The in-use badge needs all three: CountdownService running, this id equal to the
        // installed widget's id, and not the add entry.
        String serviceName = CountdownService.class.getName();
        BaseActivity holdingActivity = getHoldingActivity();
        if (CommonUtils.isServiceRunning(holdingActivity, serviceName)
                && config.getId() == getCurrentWidgetId()
                && pos != 0) {
            inUseView.setVisibility(View.VISIBLE);
        } else {
            inUseView.setVisibility(View.GONE);
        }
        // The add entry always gets the add-button image and no select icon, overriding whatever
        // was set above.
        if (pos == 0) {
            GlideImageLoader.loadResource(getHoldingActivity(), R.drawable.widget_local_add_btn, preview);
            selectIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Registers for events, which onDestroy undoes. Header controls are looked up in the inflated
     * headerView, which setupRecyclerView adds as the grid's header.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventManager.register(this);
        headerView = getLayoutInflater().inflate(R.layout.item_local_widget_header, null, false);
        recyclerView = (RecyclerView) findViewSafe(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewSafe(R.id.srl);
        noWorkTipLayout = (ConstraintLayout) findViewSafe(R.id.cl_no_work_tip);
        selectCountView = headerView.findViewById(R.id.tv_select_count);
        widgetCountView = headerView.findViewById(R.id.tv_widget_count);
        editView = headerView.findViewById(R.id.iv_edit);
        editCancelView = headerView.findViewById(R.id.iv_edit_cancel);
        selectAllCheckBox = headerView.findViewById(R.id.iv_select_all);
        editLayout = headerView.findViewById(R.id.rl_edit);
        editCancelLayout = headerView.findViewById(R.id.rl_edit_cancel);
        bottomEditLayout = (ConstraintLayout) findViewSafe(R.id.bottomEdit);
        exportView = (ImageView) findViewSafe(R.id.iv_export);
        deleteView = (ImageView) findViewSafe(R.id.iv_delete);
        TextView makeBtn = (TextView) findViewSafe(R.id.tv_make_btn);
        RoundProgressDrawable.applyTo(makeBtn, Color.parseColor("#3CB6FD"), DensityUtils.dpToPx(18.0F), Color.parseColor("#50AEFF"),
                0, 0, 0);
        makeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyWidgetEditActivityV2.Companion.startNewWidget(getHoldingActivity(), true);
            }
        });
        // The lists must exist before setupRecyclerView, which builds the adapter over
        // widgetConfigs.
        widgetConfigs = new ArrayList<>();
        ArrayList<CustomWidgetConfig> mConfigs = new ArrayList<>();
        selectedConfigs = new ArrayList<>();
        WidgetConfigRepository.getInstance(getHoldingActivity());
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The order matters: the adapters must exist before loadLocalWidgets, whose success path
        // calls addAddButton and then wrapperAdapter.
        setupRecyclerView();
        setupRefreshLayout();
        loadLocalWidgets();
        setListeners();
    }

    private void setListeners() {
        findViewSafe(R.id.iv_course_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), TutorialActivity.class);
                IntentUtils.startActivity(getContext(), intent);
            }
        });

        editView.setOnClickListener(view -> {
            enterEditMode();
            MonitorTracker.Companion.getInstance().reportToUmeng(requireActivity(), new MonitorData.Builder()
                    .setReportKey("widget_local_edit_click")
                    .build());
        });

        editCancelView.setOnClickListener(view -> exitEditMode());

        // Checking fills the selection with every entry, then drops index 0. For example, 4
        // entries give 3 selected and a count of 3/3. Unchecking leaves the selection empty.
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            selectedConfigs.clear();
            if (!isChecked) {
                selectAllCheckBox.setButtonDrawable(R.drawable.ic_unchecked1);
            } else {
                selectAllCheckBox.setButtonDrawable(R.drawable.ic_checked1);
                selectedConfigs.addAll(widgetConfigs);
                selectedConfigs.remove(0);
            }
            wrapperAdapter.notifyDataSetChanged();
            selectCountView.setText(selectedConfigs.size() + "/" + (widgetConfigs.size() - 1));
        });

        exportView.setOnClickListener(view -> {
            if (selectedConfigs.isEmpty()) {
                showLongToast("请先选择作品");
            } else {
                // Export runs through LoginGuard.guardLogin, with exportSelected passed as the
                // action.
                LoginGuard.guardLogin(requireActivity(), this::exportSelected);
            }
        });


        deleteView.setOnClickListener(view -> {
            if (selectedConfigs.isEmpty()) {
                showLongToast("请先选择作品");
            } else {
                // Deletion happens only from the dialog's positive button; the negative button
                // just dismisses.
                new AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                        .setTitle("本地插件删除")
                        .setMessage("是否删除此插件？")
                        .setPositiveButton("确认", (dialog, which) -> {
                            deleteSelectedWidgets();
                            dialog.dismiss();
                        })
                        .setNegativeButton("取消", (d, w) -> d.dismiss()).show();
            }
        });
    }

    /**
     * Wraps the grid adapter in AdapterWrapper to add the header, and then in LoadMoreAdapter with
     * an empty footer view.
     */
    private void setupRecyclerView() {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        (previewAdapter = new BaseRecyclerAdapter<CustomWidgetConfig>(getHoldingActivity(), R.layout.local_widget_preview_item, widgetConfigs) {
            @Override
            protected void convert(ViewHolder holder, CustomWidgetConfig data, int pos) {
                // The wrapper has already taken the header off, so pos indexes widgetConfigs.
                bindPreviewItem(holder, data, pos);
            }
        }).setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder h, int pos) {
                // Shifts the reported position down by one before indexing widgetConfigs, so a
                // reported 1 opens index 0, the add entry.
                WidgetLocalInternalFragment.this.onItemClick(v, pos - 1);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder h, int p) {
                return false;
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getHoldingActivity(), 3));
        AdapterWrapper wrapper = new AdapterWrapper<>(previewAdapter);
        wrapper.addHeaderView(headerView);
        // wrapperAdapter is the outermost adapter and the one notified throughout this class.
        wrapperAdapter = new LoadMoreAdapter<>(wrapper);
        View footerView = new View(requireContext());
        wrapperAdapter.setLoadMoreView(footerView);
        recyclerView.setAdapter(wrapperAdapter);
    }

    /**
     * Pull-to-refresh reloads from disk; load-more is off, so the footer view stays inert.
     */
    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(layout -> loadLocalWidgets());
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * Reads configs on an IO thread and applies them on the main thread, with loading shown on
     * subscribe. The disposable joins the composite, which onDestroy clears.
     */
    private void loadLocalWidgets() {
        disposables.add(io.reactivex.Observable.<ArrayList<CustomWidgetConfig>>create(emitter -> {

            ArrayList<CustomWidgetConfig> configs = new ArrayList<>();
            // A missing Widget folder yields an empty list, which leads to the empty tip below.
            if (widgetDirectory.exists()) {
                File[] widgetDirs = widgetDirectory.listFiles();
                for (File widgetDir : widgetDirs) {
                    try {
                        CustomWidgetConfig config = JsonUtils.readString(FileUtils.readFileToString(new File(widgetDir, "config.json"), Charset.defaultCharset()), CustomWidgetConfig.class);
                        configs.add(config);
                    } catch (Exception e) {
                        // Unreadable entries are removed
                        if (widgetDir.isDirectory()) {
                            // An IOException thrown while deleting here leaves the create block,
                            // so the error consumer below runs instead of the success one.
                            FileUtils.deleteDirectory(widgetDir);
                        } else {
                            widgetDir.delete();
                        }
                        e.printStackTrace();
                    }
                }
            }
            // No onComplete is emitted, so doFinally waits for disposal; the explicit
            // dismissLoading in the success path is what hides loading after a load.
            emitter.onNext(configs);

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(__ -> {
            getHoldingActivity().showLoading();
        }).doFinally(() -> {
            getHoldingActivity().dismissLoading();
        }).subscribe(configs -> {
            Logger.logDebug("test_query3", "work size:" + widgetConfigs.size());
            refreshLayout.finishRefresh();
            // Clearing and refilling keeps the list object the adapter holds.
            widgetConfigs.clear();
            widgetConfigs.addAll(filterLocalConfigs(configs));
            // The list is sorted by CustomWidgetConfig's natural order before the add entry is
            // inserted, so that entry stays at index 0.
            Collections.sort(widgetConfigs);
            if (widgetConfigs.isEmpty()) {
                noWorkTipLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noWorkTipLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                addAddButton();
            }
            // For example, 4 entries including the add entry show /3.
            widgetCountView.setText("/" + (widgetConfigs.size() - 1));
            getHoldingActivity().dismissLoading();
        }, throwable -> {
            refreshLayout.finishRefresh();
            if (widgetConfigs.isEmpty()) {
                addAddButton();
            }
            getHoldingActivity().dismissLoading();
        }));
    }

    @Override
    protected void onEventMessage(Event event) {
        // Event type 866 triggers a reload from disk.
        if (event.type == 866) {
            loadLocalWidgets();
        }
    }

    @Override
    protected void initData() {
        WidgetConfigRepository.getInstance(requireActivity())
                .getShortWidgets()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(configs -> {
                    if (!configs.isEmpty()) {
                        checkDataMerge(configs);
                    }
                });
    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The ViewPager2 host resumes only the page shown and never sets the visible hint that the
        // lazy load waits for.
        onVisible();
    }

    public static WidgetLocalInternalFragment newInstance() {
        return new WidgetLocalInternalFragment();    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unregister(this);
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * This fragment's onEventMessage handles only 866, so type 1587 is for other subscribers.
     */
    private void postRefreshEvent() {
        Event event = new Event();
        event.type = 1587;
        EventManager.post(event);
    }

    /**
     * Fills in the current user on selected configs that have none and copies each config's user
     * into its export user. The first config owned by another uid aborts with a toast; configs
     * processed before it keep their changes.
     */
    private void exportSelected() {
        NewElfUserInfoDetailBean userInfo = UserManager.getInstance().getUserInfo();
        int uid = Integer.parseInt(userInfo.getUid());
        for (CustomWidgetConfig config : selectedConfigs) {
            if (config.getUser() == null) {
                User user = new User();
                user.setPicture(userInfo.getAvatarUrl());
                user.setUid(uid);
                user.setUsername(userInfo.getNickName());
                config.setUser(user);
            } else if (config.getUser().getUid() != uid) {
                showLongToast("导出作品不能包含他人作品哦");
                return;
            }
            config.setExportUser(config.getUser());
        }

        // The dialog passes the entered name and description to exportWithNames.
        MultiExportDialog dialog = new MultiExportDialog();
        dialog.setOnExportClick((name, desc) -> {
            exportWithNames(name, desc);
            return null;
        });
        try {
            // If showing the dialog throws, the stack trace is printed and no export starts.
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches keep the non-featured configs; streams are used only on API 24 and above. The
     * prompt appears while the key_have_merge_new_data flag is false.
     */
    private void checkDataMerge(List<CustomWidgetConfig> configs) {
        List<CustomWidgetConfig> atmList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            atmList = configs.stream().filter(config -> !config.isFromFeatured()).collect(Collectors.toList());
        } else {
            atmList = new ArrayList<>();
            for (int i = 0; i < configs.size(); i++) {
                CustomWidgetConfig config = configs.get(i);
                if (!config.isFromFeatured()) {
                    atmList.add(config);
                }
            }
        }
        boolean isMerged = ConfigCenter.getMainConfig().getBoolean("key_have_merge_new_data", false);
        if (!isMerged) {
            new AlertDialog.Builder(requireContext(), R.style.ELFAlertDialog)
                    .setTitle("数据迁移提示")
                    .setMessage(String.format("新版本更改了数据存储方式，查询到你有%d条数据可进行迁移,是否进行数据迁移？", atmList.size()))
                    .setPositiveButton("迁移", (dialog, which) -> {
                        // WidgetMergeCallback reports progress on the main thread and, on success,
                        // sets the flag and refreshes this list.
                        MergeNewDataUtil.INSTANCE.setCallback(new WidgetMergeCallback(WidgetLocalInternalFragment.this));
                        MergeNewDataUtil.INSTANCE.migrate(requireActivity(), atmList);
                    })
                    .setNegativeButton("下次再说", (dialog, which) -> {
                        // Writing false keeps the prompt coming back on the next initData.
                        ConfigCenter.getMainConfig().putBoolean("key_have_merge_new_data", false);
                    })
                    .setNeutralButton("不再提醒", (dialog, which) -> {
                        // Writing true stops the prompt for good, the same as a successful
                        // migration.
                        ConfigCenter.getMainConfig().putBoolean("key_have_merge_new_data", true);
                    }).show();
        }
    }

    /**
     * Inserts the placeholder that every pos == 0 check refers to. Loads clear the list first, so
     * only one exists after each load.
     */
    private void addAddButton() {
        CustomWidgetConfig add = new CustomWidgetConfig();
        add.setId(-1);
        widgetConfigs.add(0, add);
        wrapperAdapter.notifyDataSetChanged();
    }

    private void onItemClick(View mask, int pos) {

        // pos already indexes widgetConfigs, because the item listener subtracted one.
        CustomWidgetConfig config = widgetConfigs.get(pos);

        // Index 0 opens the editor for a new widget and reports the tap; any other index opens the
        // preview for that config's id.
        if (pos == 0) {
            DiyWidgetEditActivityV2.Companion.startNewWidget(getHoldingActivity(), true);
            MonitorTracker.Companion.getInstance().reportToUmeng(getHoldingActivity(),
                    new MonitorData.Builder()
                            .setReportKey("tab_widget_custom_add_new_widget")
                            .build());
        } else {
            // The shared value is set before the preview activity starts.
            SharedStateViewModel.Companion.setSharedValue("自定义");
            DiyWidgetPreviewActivityV3.startActivity(getHoldingActivity(), config.getId(), null);
        }
    }
}
