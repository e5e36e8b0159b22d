/*
 * Observes LiveData for two fragments, with kind choosing how the emitted value is cast and used:
 * kind 0 treats it as a subject list for an AnalyticsFragment, any other kind as a connection
 * Boolean for a StatisticsFragment. The subject branch rebuilds the fragment's parallel id and
 * name lists and its adapter; the connection branch loads statistics and shows a snackbar once per
 * change of state, remembered through two stored flags.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import app.adapter.MultiTypeAdapter2;

import java.util.List;

public final class FragmentLiveDataObserver implements androidx.lifecycle.Observer {

    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public FragmentLiveDataObserver(androidx.fragment.app.Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object param0) {
        switch (this.kind) {
            case 0:

                AnalyticsFragment self = (AnalyticsFragment) this.fragment;
                List<SubjectModel> subjects = (List<SubjectModel>) param0;
                // A null list leaves the previous ids, names and adapter untouched.
                if (subjects != null) {
                    self.subjectIds.clear();
                    self.subjectNames.clear();
                    for (SubjectModel subject : subjects) {
                        self.subjectIds.add(subject.getId());
                        self.subjectNames.add(subject.getSubjectName());
                    }
                    // The Overall entry is always appended last, so with 3 subjects both lists
                    // hold 4 items and the adapter is given index 3, the Overall position.
                    self.subjectIds.add("Overall");
                    self.subjectNames.add(MyApplication.instance.getString(R.string.str_overall));
                    self.subjectAdapter = new MultiTypeAdapter2(self.subjectNames, self.subjectIds, new AnalyticsResponseHandler(self, 3), self.subjectNames.size() - 1);
                }
                break;
            default:

                Boolean connected = (Boolean) param0;
                StatisticsFragment self2 = (StatisticsFragment) this.fragment;

                if (connected) {
                    // Statistics are loaded only while statisticsLoaded is still 0, checked on
                    // every true emission.
                    if (self2.statisticsLoaded == 0) {
                        self2.loadStatistics();
                    }
                    // The two flags are always written as opposites, so a repeated true emission
                    // shows nothing until a false one has cleared connectionConnected.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(self2.rootLayout,
                                self2.getActivity().getString(R.string.connection_connected));
                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                    }
                } else {
                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        AppUtils.showErrorSnackbarLong(self2.rootLayout,
                                self2.getActivity().getString(R.string.connection_no_connection));
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                break;
        }
    }
}
