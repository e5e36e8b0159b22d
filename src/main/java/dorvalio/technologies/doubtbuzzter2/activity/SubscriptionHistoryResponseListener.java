/*
 * Handles the two server responses of the MySubscriptions screen, chosen by the mode given at
 * construction. Mode 0 maps the "data" array of the subscription history into TransactionModel
 * rows and splits them by payment status into activeList and inActiveList. It copies only the
 * active rows into items and switches between the list and the empty view. Any other mode reads a
 * list of benefits and opens SubscriptionCongatulationsActivity with them and the optional header
 * texts. Both modes read and write the activity's fields directly.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.android.gms.common.util.CollectionUtils;


import com.android.volley.Response;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionStatus;
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionHistoryResponseListener implements Response.Listener {
    public final int mode;
    public final MySubscriptions subscriptionsActivity;

    public SubscriptionHistoryResponseListener(MySubscriptions subscriptionsActivity, int i) {
        this.mode = i;
        this.subscriptionsActivity = subscriptionsActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        MySubscriptions subscriptionsActivity = this.subscriptionsActivity;
        JSONObject jSONObject = (JSONObject) obj;
        switch (this.mode) {
            case 0:
                int i2 = MySubscriptions.DEFAULT_TAB;
                subscriptionsActivity.getClass();
                TypeToken<List<UserSubscriptionDto>> typeToken = new TypeToken<List<UserSubscriptionDto>>() {
                };
                try {
                    // A missing "data" key or a Gson mapping failure lands in the outer catch,
                    // which only logs. The three lists are then not cleared and the shimmer keeps
                    // running.
                    List list = (List) subscriptionsActivity.gson.fromJson(jSONObject.getJSONArray("data").toString(), typeToken.getType());
                    try {
                        // All three lists are cleared on each response, so a repeated load
                        // replaces the rows instead of appending to them.
                        ArrayList arrayList = subscriptionsActivity.activeList;
                        arrayList.clear();
                        ArrayList arrayList2 = subscriptionsActivity.inActiveList;
                        arrayList2.clear();
                        ArrayList arrayList3 = subscriptionsActivity.items;
                        arrayList3.clear();
                        // A null or empty list skips the loop and goes to the empty-state block
                        // further down.
                        if (!CollectionUtils.isEmpty(list)) {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                UserSubscriptionDto userSubscriptionDto = (UserSubscriptionDto) it.next();
                                TransactionModel transactionModel = new TransactionModel();
                                transactionModel.setId(userSubscriptionDto.getId());
                                transactionModel.setTitle(userSubscriptionDto.getTitle());
                                transactionModel.setInvoiceDownloadUrl(userSubscriptionDto.getInvoiceDownloadUrl());
                                // Only an ACTIVE status counts as ongoing, and the status itself
                                // is also stored unchanged on the row.
                                transactionModel.setOnGoing(userSubscriptionDto.getStatus() == SubscriptionStatus.ACTIVE);
                                transactionModel.setSubscriptionStatus(userSubscriptionDto.getStatus());
                                // The int cast truncates the last payment toward zero, and a
                                // negative amount is shown with a minus before the rupee sign. So
                                // -250.7 becomes "- ₹ 250" and 499.9 becomes "₹ 499".
                                int lastPayement = (int) userSubscriptionDto.getLastPayement();
                                transactionModel.setPrice(lastPayement < 0 ? "- ₹ " + Math.abs(lastPayement) : "₹ " + lastPayement);
                                StringBuilder sb = new StringBuilder("Transaction ID : ");
                                sb.append(userSubscriptionDto.getLastTrasactionId());
                                transactionModel.setOrderNo(sb.toString());
                                transactionModel.setDate(userSubscriptionDto.getExpiryDate());
                                transactionModel.setSubscriptionPlanLevelValue(userSubscriptionDto.getSubscriptionPlanLevelValue());
                                transactionModel.setSubscriptionPlanLevel(userSubscriptionDto.getSubscriptionPlanLevel());
                                // Payment status is stored as the enum constant's name, which is
                                // the form the comparison below uses with
                                // PaymentStatus.FAILED.name().
                                transactionModel.setPaymentStatus(userSubscriptionDto.getPaymentStatus().name());
                                transactionModel.setDuration(userSubscriptionDto.getDuration().getValue());
                                transactionModel.setSubscriptionPlanId(userSubscriptionDto.getSubscriptionPlanId());
                                Log.d("transactionPayment", "fetchTransactionHistory: " + transactionModel);
                                // FAILED rows go to inActiveList and every other status goes to
                                // activeList. items is filled from activeList only, so rows with a
                                // FAILED payment never reach items.
                                if (transactionModel.getPaymentStatus().equals(PaymentStatus.FAILED.name())) {
                                    arrayList2.add(transactionModel);
                                } else {
                                    arrayList.add(transactionModel);
                                }
                            }
                            arrayList3.addAll(arrayList);
                            subscriptionsActivity.subscriptionAdapter.notifyDataSetChanged();
                            subscriptionsActivity.benefitsLayout.setVisibility(View.VISIBLE);
                            subscriptionsActivity.shimmerFrameLayout.stopShimmer();
                            subscriptionsActivity.shimmerFrameLayout.setVisibility(View.GONE);
                            // items can still be empty here when every row failed, and then the
                            // empty view is shown instead of the list.
                            if (!arrayList3.isEmpty()) {
                                subscriptionsActivity.emptyLayout.setVisibility(View.GONE);
                                subscriptionsActivity.recyclerView.setVisibility(View.VISIBLE);
                                return;
                            }
                            subscriptionsActivity.recyclerView.setVisibility(View.GONE);
                            subscriptionsActivity.emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // With no subscriptions, the benefits and the empty view are shown and the
                        // shimmer is stopped, without notifying the adapter.
                        subscriptionsActivity.benefitsLayout.setVisibility(View.VISIBLE);
                        subscriptionsActivity.recyclerView.setVisibility(View.GONE);
                        subscriptionsActivity.emptyLayout.setVisibility(View.VISIBLE);
                        subscriptionsActivity.shimmerFrameLayout.stopShimmer();
                        subscriptionsActivity.shimmerFrameLayout.setVisibility(View.GONE);
                        return;
                    } catch (Exception e) {
                        Log.d("fetchTransactionHistory:", e.getMessage());
                        subscriptionsActivity.subscriptionAdapter.notifyDataSetChanged();
                        subscriptionsActivity.benefitsLayout.setVisibility(View.VISIBLE);
                        subscriptionsActivity.recyclerView.setVisibility(View.GONE);
                        subscriptionsActivity.emptyLayout.setVisibility(View.VISIBLE);
                        subscriptionsActivity.shimmerFrameLayout.stopShimmer();
                        subscriptionsActivity.shimmerFrameLayout.setVisibility(View.GONE);
                        return;
                    }
                } catch (Exception e2) {
                    Log.d("fetchTransactionHistory:", e2.getMessage());
                    return;
                }
            default:
                int i3 = MySubscriptions.DEFAULT_TAB;
                subscriptionsActivity.getClass();
                try {
                    // The benefits JSON is turned back into text with String.valueOf and mapped by
                    // Gson to the list type that MySubscriptionsBenefitsListTypeToken carries.
                    Type type = new MySubscriptionsBenefitsListTypeToken().getType();
                    ArrayList arrayList4 = (ArrayList) subscriptionsActivity.gson.fromJson(String.valueOf(jSONObject.get("data")), type);
                    Intent intent = new Intent(subscriptionsActivity, SubscriptionCongatulationsActivity.class);
                    intent.putParcelableArrayListExtra("benefits", arrayList4);
                    intent.putExtra("fromMySubscriptions", true);
                    // Each header extra is the server's string when the key exists and is not JSON
                    // null, and an empty string otherwise, so the extra is never null.
                    intent.putExtra("congratulationHeader", (jSONObject.has("congratulationHeader") && !jSONObject.isNull("congratulationHeader")) ? jSONObject.getString("congratulationHeader") : "");
                    intent.putExtra("congratulationSubHeader", (jSONObject.has("congratulationSubHeader") && !jSONObject.isNull("congratulationSubHeader")) ? jSONObject.getString("congratulationSubHeader") : "");
                    // The progress bar is hidden only on success. On a JSONException it stays as
                    // it was and a toast is shown instead.
                    subscriptionsActivity.progressBar.setVisibility(View.GONE);
                    subscriptionsActivity.startActivity(intent);
                    return;
                } catch (JSONException e3) {
                    Log.d("fetchTransactionHistory:", e3.getMessage());
                    Toast.makeText(subscriptionsActivity, subscriptionsActivity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
