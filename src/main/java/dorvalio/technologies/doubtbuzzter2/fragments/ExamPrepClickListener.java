package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.todo.TodoExamDateSelectionActivity;

import org.apache.commons.lang3.StringUtils;


public final class ExamPrepClickListener implements View.OnClickListener {
    public final int mode;
    public final HomeFragment host;

    public ExamPrepClickListener(HomeFragment homeFragment, int i) {
        this.mode = i;
        this.host = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HomeFragment homeFragment = this.host;
                Intent intent;
                // Either flag is enough, so the remote config force-open value sends users to
                // HalfYearlyActivity even when the host flag is false. Both branches log the same
                // event and pass the same two extras.
                if (homeFragment.halfYearlyEnabled || FirebaseRemoteConfig.getInstance().getBoolean("half_yearly_screen_force_open_v2")) {
                    MyApplication.logFirebaseEvent("clicked_pre_exam_preparation");
                    intent = new Intent(homeFragment.requireActivity(), (Class<?>) HalfYearlyActivity.class);
                    intent.putExtra("examId", homeFragment.preExamId);
                    intent.putExtra("examName", homeFragment.examName);
                } else {
                    MyApplication.logFirebaseEvent("clicked_pre_exam_preparation");
                    intent = new Intent(homeFragment.requireActivity(), (Class<?>) TodoExamDateSelectionActivity.class);
                    intent.putExtra("examId", homeFragment.preExamId);
                    intent.putExtra("examName", homeFragment.examName);
                }
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent);
                break;
            case 1:
                this.host.subscriptionDialog.dismiss();
                break;
            case 2:
                this.host.popupDialog.dismiss();
                break;
            default:
                HomeFragment homeFragment2 = this.host;
                // A null or empty selectedExamId or selectedExamName makes the click do nothing,
                // and the loader is left as it was. This path logs its own event name,
                // "clicked_pre_exam_preparation2".
                if (StringUtils.isNotEmpty(homeFragment2.selectedExamId) && StringUtils.isNotEmpty(homeFragment2.selectedExamName)) {
                    MyApplication.logFirebaseEvent("clicked_pre_exam_preparation2");
                    Intent intent2 = new Intent(homeFragment2.requireActivity(), (Class<?>) HalfYearlyActivity.class);
                    intent2.putExtra("examId", homeFragment2.selectedExamId);
                    intent2.putExtra("examName", homeFragment2.selectedExamName);
                    homeFragment2.dismissLoader();
                    homeFragment2.startActivity(intent2);
                    break;
                }
                break;
        }
    }
}
