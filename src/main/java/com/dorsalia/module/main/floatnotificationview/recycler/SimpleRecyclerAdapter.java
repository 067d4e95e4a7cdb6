/*
 * Generic RecyclerView adapter over a backing list, where subclasses supply a layout resource for
 * each item and a view holder for each inflated view. The layout resource id doubles as the view
 * type, so onCreateViewHolder inflates it directly. Each item root stores its holder as a tag,
 * which lets one adapter-level click and long-click handler map a view back to its position and
 * item. Holders keep a reference to the adapter as their updater, so requestUpdate swaps the list
 * entry and triggers a rebind.
 */
package com.dorsalia.module.main.floatnotificationview.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalia.module.main.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SimpleRecyclerAdapter<Data> extends RecyclerView.Adapter<SimpleRecyclerAdapter.ItemViewHolder<Data>>
        implements View.OnClickListener, View.OnLongClickListener, DataUpdater<Data> {

    private final List<Data> items;
    private ItemClickListener<Data> listener;

    public void addItem(Data data) {
        items.add(data);
        // The new item is last, so for a list that held 4 items the insert is reported at index 4.
        notifyItemInserted(items.size() - 1);
    }

    public void addAllItems(Collection<Data> data) {
        if (data != null && data.size() > 0) {
            int startPos = items.size();
            items.addAll(data);
            // startPos is taken before addAll, so adding 2 items to a list of 3 reports positions
            // 3 and 4.
            notifyItemRangeInserted(startPos, data.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getLayoutRes(position, items.get(position));
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<Data> holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public ItemViewHolder<Data> onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        final ItemViewHolder<Data> viewHolder = createViewHolder(root, viewType);
        // This tag key is how onClick and onLongClick recover the holder from the clicked view.
        root.setTag(R.id.tag_recycler_holder, viewHolder);
        root.setOnClickListener(SimpleRecyclerAdapter.this);
        root.setOnLongClickListener(SimpleRecyclerAdapter.this);
        // Without this link, requestUpdate on the holder would do nothing.
        viewHolder.updater = this;
        return viewHolder;
    }

    public void removeItem(Data data) {
        int pos = items.indexOf(data);
        items.remove(data);
        notifyItemRangeRemoved(pos, 1);
    }

    public void replaceAll(Collection<Data> data) {
        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }
        // A null or empty collection leaves the adapter empty, and a full refresh is sent either
        // way.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener<Data> listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        ItemViewHolder<Data> holder = (ItemViewHolder<Data>) v.getTag(R.id.tag_recycler_holder);
        if (SimpleRecyclerAdapter.this.listener != null) {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the holder is not bound to a live position, for example while it
            // is being removed, so no item can be looked up.
            if (pos != RecyclerView.NO_POSITION) {
                SimpleRecyclerAdapter.this.listener.onItemClick(holder, items.get(pos));
            }

        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onLongClick(View v) {
        ItemViewHolder<Data> holder = (ItemViewHolder<Data>) v.getTag(R.id.tag_recycler_holder);
        if (SimpleRecyclerAdapter.this.listener != null) {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                SimpleRecyclerAdapter.this.listener.onItemLongClick(holder, items.get(pos));
            }
            // The long click is consumed whenever a listener is set, even if the position was
            // unavailable.
            return true;
        }
        return false;
    }

    @Override
    public void update(Data data, ItemViewHolder<Data> holder) {
        int pos = holder.getAdapterPosition();
        // NO_POSITION is -1, so holders without an adapter position are skipped. notifyItemChanged
        // then rebinds the holder through bindData with the new value.
        if (pos >= 0) {
            items.remove(pos);
            items.add(pos, data);
            notifyItemChanged(pos);
        }

    }

    @LayoutRes
    protected abstract int getLayoutRes(int pos, Data data);

    protected abstract ItemViewHolder<Data> createViewHolder(View view, int viewType);

    public SimpleRecyclerAdapter() {
        this(null);
    }

    public SimpleRecyclerAdapter(ItemClickListener<Data> listener) {
        this(new ArrayList<Data>(), listener);
    }

    public SimpleRecyclerAdapter(List<Data> items, ItemClickListener<Data> listener) {
        // The given list becomes the backing store itself, so outside changes to it show up
        // without any notify call.
        this.items = items;
        this.listener = listener;
    }

    public abstract static class ItemViewHolder<Data> extends RecyclerView.ViewHolder {
        protected Data data;
        private DataUpdater<Data> updater;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        void bindData(Data data) {
            // data is set before onBindData, so subclasses can also read it later from the field.
            this.data = data;
            onBindData(data);
        }

        public void requestUpdate(Data newData) {
            DataUpdater<Data> updater = ItemViewHolder.this.updater;
            if (null != updater) {
                updater.update(newData, this);
            }
        }

        protected abstract void onBindData(Data data);

    }

    public static abstract class DefaultDataUpdater<Data> implements SimpleRecyclerAdapter.ItemClickListener<Data> {
    }

    public interface ItemClickListener<Data> {
        void onItemClick(SimpleRecyclerAdapter.ItemViewHolder holder, Data data);

        void onItemLongClick(SimpleRecyclerAdapter.ItemViewHolder holder, Data data);
    }

}
