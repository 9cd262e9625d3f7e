/*
 * Binds one study-plan row, model type 110, from a StudyPlan. bind fills in the picture and
 * trimmed name, turns the fractional progress into a percentage for the bar and label, and formats
 * the finish date. It also maps the ranking to one of two medal images. The percentage then picks
 * one of three states: rewards shown, progress bar shown, or both hidden. Each parse failure is
 * caught and replaced by a default, so bad data degrades the row instead of stopping the bind.
 */
package cn.com.brirerel.mooc.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brirerel.mooc.R;
import cn.com.brirerel.mooc.bean.DataModel;
import cn.com.brirerel.mooc.bean.StudyPlan;
import cn.com.brirerel.mooc.imageloader2.ImageLoaderProvider;
import cn.com.brirerel.mooc.main_update.ItemClickListener;
import cn.com.brirerel.mooc.util.TimeUtils;

public class StudyPlanViewHolder2 extends ClickableViewHolder {

	private ImageView picView;
	private TextView rankingView;
	private TextView nameView;
	private ProgressBar progressBar;
	private TextView progressText;
	private TextView rewardsText;
	private ImageView medalView;
	private TextView finishDateView;
	private boolean enabled = true;
	private RelativeLayout rewardsLayout;
	private FrameLayout progressLayout;
	RecyclerView.Adapter adapter;

	private Context context;

	public StudyPlanViewHolder2(Context context, RecyclerView.Adapter adapter, View itemView, ItemClickListener itemListener, boolean enabled) {
		super(itemView, itemListener);
		this.adapter = adapter;
		this.context = context;
		itemView.setOnClickListener(this);
		this.enabled = enabled;
		picView = (ImageView) itemView.findViewById(R.id.iv_studyplan_pic);
		nameView = (TextView) itemView.findViewById(R.id.tv_studyplan_name);
		progressBar = (ProgressBar) itemView.findViewById(R.id.pb_studyplan_progress);
		progressText = (TextView) itemView.findViewById(R.id.tv_studyplan_progress);
		rewardsText = (TextView) itemView.findViewById(R.id.tv_study_plan_rewards);
		progressLayout = (FrameLayout) itemView.findViewById(R.id.fl_studyplan_progress);
		rewardsLayout = (RelativeLayout) itemView.findViewById(R.id.rl_study_plan_rewards);
		finishDateView = (TextView) itemView.findViewById(R.id.tv_study_plan_rewards_finisheddate);
		rankingView = (TextView) itemView.findViewById(R.id.tv_study_plan_rewards_ranking);
		medalView = (ImageView) itemView.findViewById(R.id.iv_study_plan_rewards);
	}

	@Override
	public void bind(DataModel model, final int position) {
		switch (model.type) {
			case 110:
				StudyPlan object = (StudyPlan) model.object;
				// A null plan leaves the row as it was.
				if (object == null) {
					break;
				}

				// Unlike the progress and date, an empty picture or name keeps the view's earlier
				// content.
				if (!TextUtils.isEmpty(object.picture)) {
					ImageLoaderProvider.getLoader().display(context, picView, object.picture);
				}

				// Trimming first means a name made only of spaces counts as empty.
				String name = object.name == null ? null : object.name.trim();
				if (!TextUtils.isEmpty(name)) {
					nameView.setText(name);
				}

				// An absent or unparsable progress stays 0, which later hides the progress bar.
				float progress = 0f;
				try {
					if (object != null && !TextUtils.isEmpty(object.completed_progress)) {
						progress = Float.parseFloat(object.completed_progress);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// The progress is a fraction, so "0.456" becomes 45.6 and truncates to 45, shown
				// as 45 percent; "1" gives 100.
				int p = (int) (progress * 100);
				this.progressBar.setProgress(p);
				this.progressText.setText("总进度" + p + "%");

				try {
					// A null or non-numeric finishDate makes parseLong throw
					// NumberFormatException, and the handler clears the date text.
					String s = TimeUtils.formatDate(Long.parseLong(object.finishDate));
					finishDateView.setText(s);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					finishDateView.setText("");
				}

				// an unparsable ranking counts as outside the top ten
				int rank;
				// Integer.parseInt also throws NumberFormatException for null, so a missing
				// ranking lands in the fallback too.
				try {
					rank = Integer.parseInt(object.ranking);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					rank = 11;
				}

				// Ranks 1 to 10 get the second medal image and show the number. Zero, negatives,
				// and 11 or more get the first medal and no number.
				if (rank <= 10 && rank >= 1) {
					medalView.setImageResource(R.drawable.planl_medal_little2);
					rankingView.setText(String.valueOf(rank));
				} else {
					medalView.setImageResource(R.drawable.planl_medal_little1);
					rankingView.setText("");
				}

				// For p of 100 or more the rewards show and the bar hides. For 1 to 99 only the
				// bar shows. For 0 or less, both are hidden.
				if (p >= 100) {
					rewardsLayout.setVisibility(View.VISIBLE);
					rewardsText.setVisibility(View.VISIBLE);
					progressLayout.setVisibility(View.GONE);
				} else {
					rewardsText.setVisibility(View.GONE);
					rewardsLayout.setVisibility(View.GONE);

					if (p > 0) {
						progressLayout.setVisibility(View.VISIBLE);
					} else {
						progressLayout.setVisibility(View.GONE);

					}
				}
				break;
		}
	}
}
