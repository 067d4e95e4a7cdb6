package com.dorsalia.module.main.adapter.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventDispatcher;
import com.dorsalia.lib.instrument.glide.GlideImageLoader;
import com.dorsalia.lib.instrument.handler.AsyncCallback;
import com.dorsalia.lib.instrument.handler.TaskScheduler;
import com.dorsalia.lib.instrument.http.HttpUtil;
import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.callback.OnSetWallpaperListener;
import com.dorsalia.module.main.callback.collect.CollectHelper;
import com.dorsalia.module.main.callback.interact.InteractHelper;
import com.dorsalia.module.main.dialog.VoiceChoiceDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of the live wallpaper pager (live_paper_detail_item): the cover over the
 * video container, the title, praise, tread and collect with their counts, and "set as
 * wallpaper", which asks for the sound, downloads the video and hands its file to the listener.
 */
public class LivePaperDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private List<LivePaperDetailBean> data = new ArrayList<>();
    private EventDispatcher eventHandler;
    private CollectHelper<LivePaperDetailBean> collectHelper;
    private InteractHelper<LivePaperDetailBean> interactHelper;
    private String fromWhere;
    private OnSetWallpaperListener onSetWallpaperListener;

    public LivePaperDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<LivePaperDetailBean> data) {
        this.data = data;
    }

    public void setEventHandler(EventDispatcher eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setCollectHelper(CollectHelper<LivePaperDetailBean> collectHelper) {
        this.collectHelper = collectHelper;
    }

    public void setInteractHelper(InteractHelper<LivePaperDetailBean> interactHelper) {
        this.interactHelper = interactHelper;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public void setOnSetWallpaperListener(OnSetWallpaperListener listener) {
        this.onSetWallpaperListener = listener;
    }

    /** A tread changed elsewhere: the page of the work in the event is redrawn. */
    public void handleTreadEvent(Event event) {
        if (event.data instanceof LivePaperDetailBean) {
            updateInteractStatus((LivePaperDetailBean) event.data);
        }
    }

    public void updateCollectStatus(LivePaperDetailBean bean) {
        refresh(bean);
    }

    public void updateInteractStatus(LivePaperDetailBean bean) {
        refresh(bean);
    }

    private void refresh(LivePaperDetailBean bean) {
        int index = data.indexOf(bean);
        if (index >= 0) {
            notifyItemChanged(index, bean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.live_paper_detail_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindStatus(holder.itemView, data.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LivePaperDetailBean bean = data.get(position);
        View itemView = holder.itemView;
        ImageView cover = itemView.findViewById(R.id.cover_image);
        cover.setVisibility(View.VISIBLE);
        GlideImageLoader.load(activity, bean.getCoverPreviewUrl(), cover);
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        bindStatus(itemView, bean);
        itemView.findViewById(R.id.tv_praise).setOnClickListener(v -> interactHelper.praise(bean, holder.getBindingAdapterPosition()));
        itemView.findViewById(R.id.tv_tread).setOnClickListener(v -> interactHelper.tread(bean, holder.getBindingAdapterPosition()));
        itemView.findViewById(R.id.tv_collect).setOnClickListener(v -> collectHelper.collect(bean, holder.getBindingAdapterPosition()));
        itemView.findViewById(R.id.tv_set_wallpaper).setOnClickListener(v -> chooseVoice(bean));
    }

    private void bindStatus(View itemView, LivePaperDetailBean bean) {
        TextView praise = itemView.findViewById(R.id.tv_praise);
        TextView tread = itemView.findViewById(R.id.tv_tread);
        TextView collect = itemView.findViewById(R.id.tv_collect);
        praise.setText((bean.isLike_status() ? "已赞 " : "赞 ") + bean.getLike_count());
        tread.setText((bean.isTread_status() ? "已踩 " : "踩 ") + bean.getTread_count());
        collect.setText((bean.isCollection_status() ? "已收藏 " : "收藏 ") + bean.getCollection_count());
    }

    private void chooseVoice(LivePaperDetailBean bean) {
        new VoiceChoiceDialog(activity, new VoiceChoiceDialog.VoiceChoiceCallback() {
            @Override
            public void onMuteSelected() {
                downloadAndSet(bean, true);
            }

            @Override
            public void onUnmuteSelected() {
                downloadAndSet(bean, false);
            }
        }).show();
    }

    /** The video is kept under files/livePaper/<sid>.mp4; one already there is not fetched again. */
    private void downloadAndSet(LivePaperDetailBean bean, boolean isMute) {
        File file = new File(new File(activity.getFilesDir(), "livePaper"), bean.getSid() + ".mp4");
        TaskScheduler.executeRunnable(new AsyncCallback<Boolean>() {
            @Override
            public Boolean call() {
                if (file.length() > 0) {
                    return true;
                }
                file.getParentFile().mkdirs();
                return HttpUtil.downloadToPath(bean.getVideo(), file.getAbsolutePath());
            }

            @Override
            public void onResult(Boolean done) {
                if (done && onSetWallpaperListener != null) {
                    onSetWallpaperListener.onSetWallpaper(file.getAbsolutePath(), isMute);
                } else if (!done) {
                    ToastUtils.show(R.string.set_fail);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
