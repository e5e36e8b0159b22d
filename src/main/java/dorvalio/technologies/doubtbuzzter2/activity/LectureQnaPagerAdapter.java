/*
 * Supplies ViewPager2 with one fragment per question in items, choosing the fragment class from
 * the item's content type. Before building the arguments it writes the adapter's reattempt and
 * review flags onto the shared list item. It then passes that item, its one-based number and the
 * list size to the fragment in a Bundle. items, subjectCode, review and reattempt are public
 * fields that callers set directly, and while items is null the pager sees zero pages.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.QuestionAnswerFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.PracticeProblemFragment;
import dorvalio.technologies.doubtbuzzter2.model.FactoryShipQnADto;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;

import java.util.List;

public final class LectureQnaPagerAdapter extends FragmentStateAdapter {
    /**
     * Raw list whose elements are cast to FactoryShipQnADto; a null list reports a count of zero.
     */
    public List items;
    public String subjectCode;
    public boolean review;
    public boolean reattempt;

    @Override
    public final Fragment createFragment(int i) {
        List list = this.items;
        // valueOf throws IllegalArgumentException for a type string that is not a
        // LectureContentType constant, and NullPointerException for a null type.
        LectureContentType contentType = LectureContentType.valueOf(((FactoryShipQnADto) list.get(i)).getType());
        FactoryShipQnADto factoryShipQnADto = (FactoryShipQnADto) list.get(i);
        // Reattempt is written onto the shared list item and stays there. Review is changed while
        // the arguments are built and is restored below, except in review mode.
        factoryShipQnADto.setReattempt(this.reattempt);
        boolean previousReview = factoryShipQnADto.isReview();
        factoryShipQnADto.setReview(this.review);
        Fragment fragment;
        switch (contentType) {
            case LONG_ANSWERS:
            case SHORT_ANSWERS: {
                // Position 0 is shown as number 1: with 12 items the fifth page gets number 5 and
                // total 12.
                String number = String.valueOf(i + 1);
                String total = String.valueOf(list.size());
                fragment = new PracticeProblemFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("factoryShipQnADto", factoryShipQnADto);
                bundle.putString("number", number);
                bundle.putString("total", total);
                fragment.setArguments(bundle);
                break;
            }
            case VERY_SHORT_ANSWERS: {
                String number = String.valueOf(i + 1);
                String total = String.valueOf(list.size());
                fragment = new QuestionAnswerFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("factoryShipQnADto", factoryShipQnADto);
                bundle.putString("number", number);
                bundle.putString("total", total);
                // Only this branch passes subjectCode on to its fragment.
                bundle.putString("subjectCode", this.subjectCode);
                fragment.setArguments(bundle);
                break;
            }
            case CONCEPTUAL_QUESTION:
            case NUMERICAL_QUESTION:
            case MULTIPLE_CHOICE_QUESTION:
            case TRUE_FALSE: {
                String number = String.valueOf(i + 1);
                String total = String.valueOf(list.size());
                // This QuestionDetailFragment is the class in the activity package; the
                // ONE_WORD_ANSWER and FILL_IN_THE_BLANKS branch below uses the one in the
                // fragments package.
                fragment = new QuestionDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("factoryShipQnADto", factoryShipQnADto);
                bundle.putString("number", number);
                bundle.putString("total", total);
                fragment.setArguments(bundle);
                break;
            }
            case ONE_WORD_ANSWER:
            case FILL_IN_THE_BLANKS: {
                String number = String.valueOf(i + 1);
                String total = String.valueOf(list.size());
                fragment = new dorvalio.technologies.doubtbuzzter2.fragments.QuestionDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("factoryShipQnADto", factoryShipQnADto);
                bundle.putString("number", number);
                bundle.putString("total", total);
                fragment.setArguments(bundle);
                break;
            }
            case MATCH_THE_COLUMN: {
                // A completed item is locked unless it is being reattempted outside review:
                // completed with reattempt and no review unlocks, completed with review locks, and
                // an incomplete item unlocks. The flag is static on BoardQuestionActivity, so it
                // holds the result for whichever page was created last.
                if (factoryShipQnADto.isCompleted() && (!factoryShipQnADto.isReattempt() || factoryShipQnADto.isReview())) {
                    BoardQuestionActivity.isAnswerLocked = true;
                } else {
                    BoardQuestionActivity.isAnswerLocked = false;
                }
                String number = String.valueOf(i + 1);
                String total = String.valueOf(list.size());
                fragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("factoryShipQnADto", factoryShipQnADto);
                Log.d("MatchTheseDto", "newInstance " + factoryShipQnADto.toString());
                bundle.putString("number", number);
                bundle.putString("total", total);
                fragment.setArguments(bundle);
                break;
            }
            default:
                // Content types not listed above produce no fragment.
                fragment = null;
                break;
        }
        // Restoring the review flag keeps the list item's own value for later calls. In review
        // mode it stays set: the bundle holds this same object, which the fragment reads.
        if (!this.review) {
            factoryShipQnADto.setReview(previousReview);
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public LectureQnaPagerAdapter(androidx.fragment.app.FragmentActivity fragmentHost) {
        super(fragmentHost);
    }
}
