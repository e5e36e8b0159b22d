/*
 * Receives realtime database updates for the status panel, with the index choosing which node an
 * instance serves: 0 ASAT result, 1 doubt evaluation status, 2 test evaluation status, 3 pending
 * subscriptions, and any other value topper note status. Each branch parses the snapshot map
 * through MyApplication, replaces the matching list on the shared DoubtStatusPanel, and then
 * rebuilds the panel's combined list or refreshes its card. A missing node clears the matching
 * list. Branches 0, 1 and 3 keep an entry only when its language text contains the saved My_Lang
 * value.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.fragments.HomeFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.home.CompetitiveHomeFragment;
import dorvalio.technologies.doubtbuzzter2.model.DoubtStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.PendingSubscriptionEntry;
import dorvalio.technologies.doubtbuzzter2.model.TopperNoteDownloadedStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.UserTestEvaluationStautsObject;
import dorvalio.technologies.doubtbuzzter2.model.asat.UserAsatFirebaseData;
import app.preference.TaggedHolder;
import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public final class DataChangeListener implements ValueEventListener {
    /**
     * Branch selector fixed at construction; the panel creates one instance for each value from 0
     * to 4.
     */
    public final int index;
    /**
     * Shared panel whose lists this listener overwrites; all five listeners of a panel write to
     * the same object.
     */
    public final DoubtStatusPanel panel;

    public DataChangeListener(DoubtStatusPanel panel, int index) {
        this.index = index;
        this.panel = panel;
    }

    private final void ignoreAsatCancelled(DatabaseError p0) {
    }

    private final void ignoreDoubtStatusCancelled(DatabaseError p0) {
    }

    private final void ignoreEvaluationCancelled(DatabaseError p0) {
    }

    private final void ignoreSubscriptionCancelled(DatabaseError p0) {
    }

    private final void ignoreTopperNoteCancelled(DatabaseError p0) {
    }

    @Override
    public final void onCancelled(DatabaseError p0) {
        // Every branch is empty, so a cancelled listener leaves the panel lists and card as they
        // were.
        switch (index) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }

            default: {
                break;
            }
        }
        ;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        switch (index) {
            case 0: {
                if (snapshot.exists()) {
                    // A JSON parse failure is swallowed, so a malformed snapshot leaves every
                    // panel list untouched.
                    try {
                        Object value = snapshot.getValue();
                        // A non-map value skips the update entirely, leaving asatList unchanged.
                        if (value instanceof Map) {
                            UserAsatFirebaseData data = MyApplication.parseAsatData((Map<String, Object>) value);
                            String userLang = MyApplication.getString2("My_Lang");
                            // Language matching uses substring containment, not equality; when it
                            // fails or either side is null, the previous ASAT entry stays in
                            // asatList, yet the rebuild below still runs.
                            if (data.getLanguage() != null && userLang != null &&
                                    data.getLanguage().contains(userLang)) {
                                panel.asatList.clear();
                                panel.asatList.add(0, data);
                            }
                            DoubtStatusPanel.updateObjectList(panel);
                        }
                    } catch (JSONException ignored) {
                    }
                } else {
                    panel.asatList.clear();
                    DoubtStatusPanel.updateObjectList(panel);
                }
                return;
            }
            case 1: {
                if (snapshot.exists()) {
                    try {
                        Object value = snapshot.getValue();
                        if (!(value instanceof Map)) return;
                        ArrayList<DoubtStatusDto> dtoList =
                                MyApplication.parseDoubtStatusList((Map<String, Object>) value);
                        // The list is cleared before filtering, so entries whose language doesn't
                        // match are dropped from doubtList.
                        panel.doubtList.clear();
                        String userLang = MyApplication.getString2("My_Lang");
                        for (DoubtStatusDto dto : dtoList) {
                            if (dto.getLanguage() != null && userLang != null &&
                                    dto.getLanguage().contains(userLang)) {
                                panel.doubtList.add(dto);
                            }
                        }
                        // The rebuild runs only when at least one entry survived the filter; when
                        // none is kept, doubtList is empty but evaluationList is not rebuilt until
                        // another branch calls updateObjectList.
                        if (!panel.doubtList.isEmpty()) {
                            DoubtStatusPanel.updateObjectList(panel);
                        }
                    } catch (JSONException ignored) {
                    }
                } else {
                    panel.doubtList.clear();
                    DoubtStatusPanel.updateObjectList(panel);
                }
                return;
            }
            case 2:
                if (snapshot.exists()) {
                    try {
                        Object value = snapshot.getValue();
                        if (!(value instanceof Map)) return;
                        Map<String, Object> data = (Map<String, Object>) value;
                        // The test evaluation status has no list of its own and lives only as the
                        // head element of evaluationList, so this branch edits the combined list
                        // directly.
                        boolean wasEmpty = CollectionUtils.isNullOrEmpty(panel.evaluationList);
                        ArrayList<Object> list = panel.evaluationList;
                        // Any existing head status is removed before the new one is inserted, so
                        // at most one such entry sits at index 0; for example, [E1, D, S] becomes
                        // [E2, D, S].
                        if (!wasEmpty && list.get(0) instanceof UserTestEvaluationStautsObject) {
                            list.remove(0);
                        }
                        list.add(0, MyApplication.parseTestEvaluationStatus(data));
                        // updateCard is enough here because only the head changed; a later
                        // updateObjectList keeps this head and places ASAT entries before it.
                        panel.updateCard();
                    } catch (JSONException ignored) {
                    }
                } else {
                    // With the node gone, the head is dropped only if index 0 actually holds a
                    // status, so other kinds of entry stay in place.
                    if (!CollectionUtils.isNullOrEmpty(panel.evaluationList) &&
                            panel.evaluationList.get(0) instanceof UserTestEvaluationStautsObject) {
                        panel.evaluationList.remove(0);
                    }
                    panel.updateCard();
                }
                return;
            case 3:
                if (snapshot.exists()) {
                    try {
                        Object value = snapshot.getValue();
                        if (!(value instanceof Map)) return;
                        ArrayList<PendingSubscriptionEntry> rawList =
                                MyApplication.parsePendingSubscriptions((Map<String, Object>) value);
                        ArrayList<PendingSubscriptionEntry> filtered = new ArrayList<>();
                        String userLang = MyApplication.getString2("My_Lang");
                        for (PendingSubscriptionEntry entry : rawList) {
                            // Only entries whose status is ACTIVE, compared ignoring case, and
                            // whose language matches the user's are kept.
                            if ("ACTIVE".equalsIgnoreCase(entry.getStatus())) {
                                if (entry.getLanguage() != null && userLang != null &&
                                        entry.getLanguage().contains(userLang)) {
                                    // These removals run once for each kept entry, so two matching
                                    // entries repeat them.
                                    MyApplication.removePreservedValue("referral_code");
                                    MyApplication.removePreservedValue("referral_source");
                                    MyApplication.removePreservedValue("referral_detected");
                                    filtered.add(entry);
                                }
                            }
                        }
                        // The filtered entries replace the panel list wholesale, so an entry that
                        // turned inactive disappears on the next update.
                        panel.subscriptionList.clear();
                        panel.subscriptionList.addAll(filtered);
                        // The bottom navigation is switched only when some active entry was kept
                        // and the panel was given a navigator holder.
                        if (!filtered.isEmpty() && panel.navigator != null) {
                            try {
                                // Kind 26 holds a HomeFragment. Any other kind is cast to
                                // CompetitiveHomeFragment, so a holder of another type throws here
                                // and is swallowed.
                                switch (panel.navigator.kind) {
                                    case 26:
                                        TaggedHolder taggedHolder = panel.navigator;
                                        ((HomeScreen) ((HomeFragment) taggedHolder.value)
                                                .requireActivity())
                                                .updateBottomNavForSubscription(true);
                                        break;

                                    default:
                                        TaggedHolder taggedHolder1 = panel.navigator;
                                        ((HomeScreen) ((CompetitiveHomeFragment) taggedHolder1.value)
                                                .requireActivity())
                                                .updateBottomNavForSubscription(true);
                                        break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        // Runs even when the navigation update failed, because the inner catch
                        // swallows that failure.
                        DoubtStatusPanel.updateObjectList(panel);
                    } catch (Exception ignored) {
                    }
                } else {
                    panel.subscriptionList.clear();
                    DoubtStatusPanel.updateObjectList(panel);
                }
                return;

            default:
                if (snapshot.exists()) {
                    // As in branch 3, any exception is swallowed, not only JSON errors, and the
                    // topper list stays as before.
                    try {
                        Object value = snapshot.getValue();
                        if (!(value instanceof Map)) return;
                        // Topper note status is a single object, so the list is cleared and then
                        // holds exactly that one parsed entry.
                        TopperNoteDownloadedStatusDto pendingData =
                                MyApplication.parseTopperNoteStatus((Map<String, Object>) value);
                        panel.topperNoteList.clear();
                        panel.topperNoteList.add(pendingData);
                        DoubtStatusPanel.updateObjectList(panel);
                    } catch (Exception ignored) {
                    }
                } else {
                    panel.topperNoteList.clear();
                    DoubtStatusPanel.updateObjectList(panel);
                }
                return;
        }
    }
}
