package com.dorsalia.module.main.view.draggableRv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A grid of picked image paths. Each image has a delete button and can be dragged to a new place;
 * while fewer than maxItemCount images are held, a trailing add cell follows them. Taps, deletes,
 * the add cell and moves are reported to the Delegate, which changes the data itself.
 */
public class DraggableSortRecyclerView extends RecyclerView {
  private static final int SPAN_COUNT = 3;
  private static final int TYPE_ITEM = 0;
  private static final int TYPE_ADD = 1;

  private final ArrayList<String> data = new ArrayList<>();
  private int maxItemCount = 3;
  private Delegate delegate;
  private final PhotoAdapter adapter = new PhotoAdapter();

  public DraggableSortRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public DraggableSortRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DraggableSortRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
    setAdapter(adapter);
    new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
  }

  public void setDelegate(Delegate delegate) {
    this.delegate = delegate;
  }

  /** The number of images held; the add cell is not counted. */
  public int getItemCount() {
    return data.size();
  }

  public int getMaxItemCount() {
    return maxItemCount;
  }

  /** The held paths in display order (the list itself, not a copy). */
  public ArrayList<String> getData() {
    return data;
  }

  /** Replaces the images; null clears them. */
  public void setData(List<String> paths) {
    data.clear();
    if (paths != null) {
      data.addAll(paths);
    }
    adapter.notifyDataSetChanged();
  }

  /** Appends the images after the ones already held. */
  public void addData(List<String> paths) {
    if (paths != null) {
      data.addAll(paths);
      adapter.notifyDataSetChanged();
    }
  }

  public void removeItem(int position) {
    data.remove(position);
    adapter.notifyDataSetChanged();
  }

  private boolean showsAddCell() {
    return data.size() < maxItemCount;
  }

  public interface Delegate {
    void onAddClick(DraggableSortRecyclerView owner, View itemView, int position, ArrayList<String> items);

    void onDeleteClick(DraggableSortRecyclerView owner, View itemView, int position, String item, ArrayList<String> items);

    void onItemClick(DraggableSortRecyclerView owner, View itemView, int position, String item, ArrayList<String> items);

    void onItemMoved(DraggableSortRecyclerView owner, int fromPosition, int toPosition, ArrayList<String> items);
  }

  private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
    @Override
    public int getItemCount() {
      return showsAddCell() ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
      return position < data.size() ? TYPE_ITEM : TYPE_ADD;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new PhotoHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
      if (getItemViewType(position) == TYPE_ADD) {
        holder.deleteView.setVisibility(View.GONE);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(holder.imageView).clear(holder.imageView);
        holder.imageView.setImageResource(R.drawable.bitmap_add);
        holder.itemView.setOnClickListener(v -> {
          if (delegate != null) {
            delegate.onAddClick(DraggableSortRecyclerView.this, v, holder.getAdapterPosition(), data);
          }
        });
        return;
      }
      holder.deleteView.setVisibility(View.VISIBLE);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Glide.with(holder.imageView).load(data.get(position)).into(holder.imageView);
      holder.itemView.setOnClickListener(v -> {
        int pos = holder.getAdapterPosition();
        if (delegate != null && pos != NO_POSITION) {
          delegate.onItemClick(DraggableSortRecyclerView.this, v, pos, data.get(pos), data);
        }
      });
      holder.deleteView.setOnClickListener(v -> {
        int pos = holder.getAdapterPosition();
        if (delegate != null && pos != NO_POSITION) {
          delegate.onDeleteClick(DraggableSortRecyclerView.this, v, pos, data.get(pos), data);
        }
      });
    }
  }

  /** A square cell: the picture, with the delete button in its top right corner. */
  private static class PhotoHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final ImageView deleteView;

    PhotoHolder(Context context) {
      super(new SquareFrameLayout(context));
      int padding = DensityUtils.dpToPx(4f);
      itemView.setPadding(padding, padding, padding, padding);
      itemView.setLayoutParams(new RecyclerView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      imageView = new ImageView(context);
      ((FrameLayout) itemView).addView(imageView, new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      deleteView = new ImageView(context);
      deleteView.setImageResource(R.drawable.ic_delete);
      int size = DensityUtils.dpToPx(20f);
      ((FrameLayout) itemView).addView(deleteView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }
  }

  private static class SquareFrameLayout extends FrameLayout {
    SquareFrameLayout(Context context) {
      super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
  }

  /** Images move by long-press drag; the add cell neither moves nor takes a dropped image. */
  private class DragCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
      if (viewHolder.getItemViewType() == TYPE_ADD) {
        return 0;
      }
      int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
      return target.getItemViewType() != TYPE_ADD;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
      int from = viewHolder.getAdapterPosition();
      int to = target.getAdapterPosition();
      Collections.swap(data, from, to);
      adapter.notifyItemMoved(from, to);
      if (delegate != null) {
        delegate.onItemMoved(DraggableSortRecyclerView.this, from, to, data);
      }
      return true;
    }

    @Override
    public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
    }
  }
}
