/*
 * Feeds a grid view with swatches from a fixed color array, one per position, and marks the
 * selected swatch with a check icon. getView reuses a cell through the holder stored in the view's
 * tag, and the holder's bind sets the swatch color, its border and the check tint from the color's
 * alpha and luminance. A tap moves selectedIndex, redraws the grid and reports the color to the
 * listener. clearSelection sets the index to -1 so that no cell shows the check.
 */
package com.dorsalia.module.main.view.colorPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.dorsalia.module.main.R;

/**
 * Adapter for a grid of preset colors.
 */
class ColorPresetAdapter extends BaseAdapter {

    /**
     * Backs every item: getCount returns its length, and getItem returns the boxed color at a
     * position.
     */
    final int[] colors;
    final OnColorSelectedListener listener;
    /**
     * Position that shows the check image; -1 matches no position, so no cell is checked.
     */
    int selectedIndex;
    /**
     * Picks the cell layout when a holder is created: 0 gives the square item layout, any other
     * value gives the circle layout.
     */
    int shape;

    ColorPresetAdapter(
            final OnColorSelectedListener listener,
            final int[] colorPalette,
            int currentColorIndex,
            int shape) {
        this.listener = listener;
        this.colors = colorPalette;
        this.selectedIndex = currentColorIndex;
        this.shape = shape;
    }

    void clearSelection() {
        selectedIndex = -1;
        // Rebinds every visible cell so that the old check image is removed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ColorViewHolder holder;
        // A fresh cell gets a new holder, which stores itself in the root view's tag; a recycled
        // cell gets its holder back from that tag.
        if (convertView == null) {
            holder = new ColorViewHolder(parent.getContext());
            convertView = holder.rootView;
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    interface OnColorSelectedListener {
        void onColorClick(int color);
    }

    /**
     * ViewHolder class for grid view items.
     */
    private final class ColorViewHolder {

        View rootView;
        ColorPanelView panelView;
        ImageView imageView;
        int borderColor;

        ColorViewHolder(Context context) {
            // shape 0 uses the square item layout
            rootView =
                    View.inflate(
                            context,
                            shape == 0 ? R.layout.cpv_color_item_square : R.layout.cpv_color_item_circle,
                            null);
            panelView = (ColorPanelView) rootView.findViewById(R.id.cpv_color_panel_view);
            imageView = (ImageView) rootView.findViewById(R.id.cpv_color_image_view);
            // Keeps the layout's default border color so that colors with higher alpha can restore
            // it after a reused cell was given a tinted border.
            borderColor = panelView.getBorderColor();
            rootView.setTag(this);
        }

        /**
         * Only for opaque colors: a checked light swatch (luminance at least 0.65, e.g. white at
         * 1.0) gets a black check, and every other cell clears the tint.
         */
        private void updateCheckmark(int position) {
            if (position == selectedIndex
                    && ColorUtils.calculateLuminance(colors[position]) >= 0.65) {
                imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            } else {
                imageView.setColorFilter(null);
            }
        }

        private void bindListeners(final int position) {
            panelView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Redraws the grid only when the selection moves, but a repeated tap
                            // on the same swatch still reports the color.
                            if (selectedIndex != position) {
                                selectedIndex = position;
                                notifyDataSetChanged();
                            }
                            listener.onColorClick(colors[position]);
                        }
                    });
            panelView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            panelView.showHint();
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
        }

        void bind(final int position) {
            final int color = colors[position];
            final int alpha = Color.alpha(color);

            panelView.setColor(color);
            // Resource 0 clears the image on cells that are not selected.
            imageView.setImageResource(selectedIndex == position ? R.drawable.cpv_preset_checked : 0);
            // Translucent colors skip the luminance test. At alpha 165 or less (e.g. 0x80 = 128)
            // the border takes the color made opaque by OR with 0xff000000, and the check is
            // black. From 166 to 254 the default border returns and the check is white.
            if (alpha != 255) {
                if (alpha <= 165) {
                    panelView.setBorderColor(color | 0xff000000);
                    imageView.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                } else {
                    panelView.setBorderColor(borderColor);
                    imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }

            } else {
                updateCheckmark(position);
            }

            bindListeners(position);
        }
    }
}
