/*
 * Shows a study plan's introduction text, passed in through newInstance arguments and set onto the
 * view in onViewCreated, with a right arrow that asks a hosting StudyPlanActivity to switch to top
 * status 0, the counterpart of the left fragment's arrow.
 */
package cn.com.brirerel.mooc.studyplan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.studyplan.StudyPlanActivity;

/**
 * 学习计划描述
 */
public class StudyPlanRightFragment extends Fragment {

    private static final String ARG_PARAM1 = "introduction";
    Activity activity;
    private String introduction;
    private TextView introductionText;
    private ImageView rightArrow;

    public StudyPlanRightFragment() {
    }


    /**
     * The text travels as a String argument under the "introduction" key, so it survives the
     * framework recreating the fragment.
     */
    public static StudyPlanRightFragment newInstance(String introduction) {
        StudyPlanRightFragment fragment = new StudyPlanRightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, introduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            introduction = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, as in the left fragment.
        View view = inflater.inflate(R.layout.fragment_studyplan_right, null);
        introductionText = (TextView) view.findViewById(R.id.tv_studyplan_introduction);

        rightArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a StudyPlanActivity host reacts; other hosts ignore the click.
                if (getActivity() instanceof StudyPlanActivity) {
                    ((StudyPlanActivity) getActivity()).changeTopStatus(0);
                }
            }

        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null or empty text leaves whatever the layout declares in the view.
        if (!TextUtils.isEmpty(introduction)) {
            introductionText.setText(introduction);
        }
    }
}
