/*
 * Shows a live-wallpaper submission for review and sends a pass or reject decision. initView reads
 * the detail bean from the arguments and shows its title, category and comma-separated tags. It
 * also lists the rejection reasons held in the current user's info, plus a final item for typing a
 * custom reason. Passing, confirming a listed reason and sending a custom reason each post event
 * 658 and then call examineLivePaper. The response comes back as event 657 through the fragment's
 * event registry and is handled in onEventMessage.
 */
package com.dorsalia.module.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dorsalia.lib.instrument.event.Event;
import com.dorsalia.lib.instrument.event.EventManager;
import com.dorsalia.lib.instrument.http.callback.EventCodedBeanCallback;
import com.dorsalia.module.main.R;
import com.dorsalia.module.main.bean.BaseResultBean;
import com.dorsalia.module.main.bean.livePaper.LivePaperDetailBean;
import com.dorsalia.module.main.bean.user.NewElfUserReportBean;
import com.dorsalia.module.main.content.base.BaseLazyFragment;
import com.dorsalia.module.main.dialog.HintDialog;
import com.dorsalia.module.main.manager.CommunityManager;
import com.dorsalia.module.main.manager.UserManager;
import com.dorsalia.module.main.view.FlowLayout;
import com.dorsalia.module.main.view.pop.WorkReplyDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LivePaperExamineFragment extends BaseLazyFragment {
    private TextView titleView;
    private TextView classificationView;
    private FlowLayout tagContainer;
    private FlowLayout reasonContainer;
    private WorkReplyDialog customReasonPop;
    /**
     * Taken from the arguments in initView. Its sid identifies the submission in every examine
     * request.
     */
    private LivePaperDetailBean examineBean;
    /**
     * reasonTexts and reasonIds are filled together, so index i of each describes the same reason.
     * fillFlowLayout relies on this when it wires the reason items.
     */
    private List<String> reasonTexts;
    private List<Integer> reasonIds;
    private UserManager reportManager;
    private CommunityManager paperService;
    private ImageView passImage;

    @Override
    protected int getLayoutId() {
        return R.layout.live_paper_examine_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = (TextView) findViewSafe(R.id.tv_title);
        passImage = (ImageView) findViewSafe(R.id.iv_pass);
        classificationView = (TextView) findViewSafe(R.id.tv_classification);
        tagContainer = (FlowLayout) findViewSafe(R.id.fl_tag_content);
        reasonContainer = (FlowLayout) findViewSafe(R.id.fl_no_pass_reasons);
        // The arguments must hold a LivePaperDetailBean under this key, and the bean must have a
        // non-null label for splitTags.
        Bundle bundle = getArguments();
        examineBean = bundle.getParcelable("live_paper_examine_data");
        titleView.setText(examineBean.getTitle());
        classificationView.setText(examineBean.getCateName());
        reportManager = UserManager.getInstance();
        paperService = CommunityManager.getInstance();
        reasonTexts = new ArrayList<>();
        reasonIds = new ArrayList<>();
        List<NewElfUserReportBean> reports = reportManager.getUserInfo().getLiveVerifyReasonList();
        // With no reason list, only the custom-reason item is shown.
        if (reports != null) {
            for (NewElfUserReportBean bean : reports) {
                reasonTexts.add(bean.getContent());
                reasonIds.add(bean.getId());
            }
        }
        fillFlowLayout(splitTags(examineBean.getLabel()), tagContainer, R.layout.live_paper_examine_tag_item);
        fillFlowLayout(reasonTexts, reasonContainer, R.layout.live_paper_examine_reason_item);
        passImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReportEvent();
                // A pass is sent with reason id -1, empty content and result true.
                submitExamine(-1, examineBean.getSid(), "", true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onEventMessage(Event event) {
        switch (event.type) {
            // 657 is the code given to the callback in submitExamine, so examine responses arrive
            // in this case.
            case 657:
                handleExamineResponse(event);
                break;
            default:
                break;
        }
    }

    private void handleExamineResponse(Event event) {
        BaseResultBean result = (BaseResultBean) event.data;
        if (result != null) {
            result.requestIsSuc();
        }
    }

    /**
     * Example: "a,,b," gives [a, "", b], because String.split drops trailing empty strings. The
     * result is a fixed-size list backed by the array.
     */
    public List<String> splitTags(String tags) {
        return Arrays.asList(tags.split(","));
    }

    private void fillFlowLayout(List<String> dataList, FlowLayout flowLayout, int resId) {
        // Clears any previous items so that refilling does not duplicate them.
        flowLayout.removeAllViewsInLayout();
        for (int i = 0; i < dataList.size(); i++) {
            View flowItem = LayoutInflater.from(getActivity()).inflate(resId, flowLayout, false);
            TextView textView = flowItem.findViewById(R.id.tv_tag_text);
            if (dataList.get(i).equals("")) {
                textView.setText("");
            } else {
                textView.setText(dataList.get(i));
            }
            if (resId == R.layout.live_paper_examine_reason_item) {
                // The id is captured per item so that each click submits its own reason. For
                // example, the third label uses reasonIds.get(2).
                int reasonId = reasonIds.get(i);
                flowItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's own text is used both as the dialog message and as the
                        // submitted content.
                        showNoPassDialog(textView.getText().toString(), reasonId);
                    }
                });
            }
            flowLayout.addView(flowItem);
        }
        // Reason lists end with an extra item for entering a custom reason
        if (resId == R.layout.live_paper_examine_reason_item) {
            View flowItem = LayoutInflater.from(getActivity()).inflate(resId, flowLayout, false);
            TextView textView = flowItem.findViewById(R.id.tv_tag_text);
            ImageView imageView = flowItem.findViewById(R.id.iv_edit_icon);
            textView.setText(getResources().getString(R.string.live_paper_examine_custom));
            // The grey text and the visible edit icon mark this extra item as different from the
            // listed reasons.
            textView.setTextColor(Color.parseColor("#999999"));
            imageView.setVisibility(View.VISIBLE);
            flowLayout.addView(flowItem);
            flowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCustomReasonPop();
                }
            });
        }
    }

    private void sendReportEvent() {
        // Posted at the start of each submission path: pass, listed reason and custom reason.
        EventManager.post(Event.obtain(658));
    }

    private void submitExamine(int reasonId, String sid, String content, boolean result) {
        // The callback parses the reply as a BaseResultBean and delivers it as event 657 through
        // this fragment's event registry.
        paperService.examineLivePaper(reasonId, sid, result, content, new EventCodedBeanCallback<>(BaseResultBean.class, getEventRegistry(), 657));
    }

    private void showNoPassDialog(String reason, int id) {
        // The message is the tip string followed by the reason. Nothing is submitted unless the
        // user confirms.
        HintDialog.create(getActivity(), getResources().getString(R.string.live_paper_examine_no_pass_tip) + reason, new HintDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                sendReportEvent();
                submitExamine(id, examineBean.getSid(), reason, false);
            }
        }).show();
    }

    private void showCustomReasonPop() {
        // A new dialog is built on every tap, and the field always refers to the latest one.
        customReasonPop = new WorkReplyDialog(getActivity());
        FragmentManager fragmentManager = getChildFragmentManager();
        customReasonPop.show(fragmentManager, "workReplyPop");
        customReasonPop.addOnDialogLoadFinishListener(new WorkReplyDialog.OnLoadFinishListener() {
            @Override
            public void onLoadFinished() {
                // The send button and the text field are accessed only after the dialog reports it
                // has finished loading.
                customReasonPop.showKeyboard();
                customReasonPop.getSendButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendReportEvent();
                        customReasonPop.dismiss();
                        // The typed text is read when send is pressed and submitted with id -1 as
                        // a rejection. Empty text is sent as it is.
                        String content = customReasonPop.getCommentEditText().getText().toString();
                        submitExamine(-1, examineBean.getSid(), content, false);
                    }
                });
            }
        });
    }
}
