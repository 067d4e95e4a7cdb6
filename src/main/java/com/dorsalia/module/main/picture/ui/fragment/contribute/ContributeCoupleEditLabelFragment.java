/*
 * Lets the user build a list of up to six text labels. Typing enables adding, addLabel trims the
 * text and appends it, and refreshTags redraws every label chip in the flow layout, each with a
 * remove icon. After an add, the list goes to the base class under key 100 and then to the host
 * activity's listener. The view fields are assigned in onActivityCreated, so the watcher and
 * addLabel depend on that having run first.
 */
package com.dorsalia.module.main.picture.ui.fragment.contribute;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dorsalia.lib.instrument.utils.ToastUtils;
import com.dorsalia.lib.instrument.utils.StringUtils2;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.content.base.DelegatingFragment;
import com.dorsalia.module.main.databinding.ContributeCoupleEditLabelFlowLayoutBinding;
import com.dorsalia.module.main.databinding.ContributeCoupleLabelFragmentBinding;
import com.dorsalia.module.main.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 贡献对对联添加标签
 *
 */

public class ContributeCoupleEditLabelFragment extends DelegatingFragment {

    private ContributeCoupleLabelFragmentBinding binding;
    private FlowLayout flowLayout;
    private EditText labelInput;

    /**
     * Set only when the hosting activity implements LabelsListener; otherwise it stays null.
     */
    private LabelsListener listener;

    public interface LabelsListener {
        void onLabelsChanged(List<String> labels);
    }

    /**
     * Backing list in insertion order; refreshTags builds the chip at position i in the flow
     * layout from the label at index i.
     */
    private List<String> labels = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LabelsListener) {
            listener = (LabelsListener) activity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        flowLayout = binding.flowLayout;
        labelInput = binding.inputLabel;
        binding.setHandler(this);
        labelInput.addTextChangedListener(new LabelInputWatcher());
    }

    private class LabelInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = labelInput.getText().toString();
            // Checks the untrimmed text, so input of only spaces enables adding even though
            // addLabel rejects it after trimming.
            binding.setAddLabelEnable(text.length() >= 1);
        }
    }

    /**
     * 刷新标签(缺陷：无法有效动态刷新，只能重画)
     */
    private void refreshTags() {
        flowLayout.removeAllViewsInLayout();
        // Records each chip's remove icon at its label's index, so a click can find which label to
        // drop.
        ImageView[] iconViews = new ImageView[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            ContributeCoupleEditLabelFlowLayoutBinding labelBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.contribute_couple_edit_label_flow_layout, flowLayout, false);
            final View flowItem = labelBinding.getRoot();
            labelBinding.setLabelName(labels.get(i));

            final ImageView removeIcon = flowItem.findViewById(R.id.iv_remove);
            iconViews[i] = removeIcon;
            removeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with labels [a, b, c], tapping b's icon matches j = 1. View 1 and
                    // "b" are removed, and the chips are rebuilt from [a, c] with a new icon
                    // array.
                    for (int j = 0; j < iconViews.length; j++) {
                        if (removeIcon.equals(iconViews[j])) {
                            flowLayout.removeViewAt(j);
                            labels.remove(j);
                            refreshTags();
                        }
                    }
                }
            });
            flowLayout.addView(flowItem);
        }
    }

    public void addLabel() {
        String mLabel = labelInput.getText().toString().trim();
        if (StringUtils2.isEmpty(mLabel)) {
            ToastUtils.show(R.string.contribute_tag_not_null);
            return;
        }
        // The check runs before adding, so any size from 0 to 5 still accepts one more. A sixth
        // label is allowed and a seventh is refused.
        if (labels.size() > 5) {
            ToastUtils.show(R.string.contribute_most_add_tag_count);
            return;
        }
        labels.add(mLabel);
        refreshTags();
        // Clearing the input also fires the watcher, which sees length 0 and turns adding off
        // again.
        labelInput.setText("");
        // This method passes the same list instance to the base class and then to the listener,
        // without making a copy.
        put(100, labels);
        listener.onLabelsChanged(labels);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.contribute_couple_label_fragment, container, false);
        return binding.getRoot();
    }
}
