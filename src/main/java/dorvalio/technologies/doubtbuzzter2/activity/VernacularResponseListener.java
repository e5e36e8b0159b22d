/*
 * Serves the language screen in two roles. As a list-item listener it passes a tapped language's
 * id to selectLanguage, and as a Volley listener it handles two JSON object responses. Kind 0
 * turns a configuration map into the supported language items and marks the saved choice. Any
 * other kind stores the signed-in user's profile and phone data, then moves to HomeScreen and
 * closes this screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import android.content.Intent;
import android.util.Log;

import adapter.OnItemSelectedListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class VernacularResponseListener implements Response.Listener, OnItemSelectedListener {
    @Override
    public void onItemSelected(VernacularItem obj) {
        this.activity.selectLanguage(obj.getId());
    }

    public final int kind;
    public final VernacularActivity activity;

    public VernacularResponseListener(VernacularActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public void onResponse(Object response) {
        VernacularActivity activity = this.activity;
        int kind = this.kind;
        // The cast applies to every kind, so each request must return a JSON object.
        final JSONObject response1 = (JSONObject) response;
        switch (kind) {
            case 0: {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ConfigurationResult>() {
                    }.getType();
                    ConfigurationResult resp = gson.fromJson(response1.toString(), type);
                    Log.d("vernacularApi", String.valueOf(resp.getData()));
                    // A missing saved language falls back to "en"; an empty saved value is kept
                    // and handled in the check below.
                    String selectedLanguage = MyApplication.getString2("My_Lang") == null ? "en" : MyApplication.getString2("My_Lang");
                    if (resp.getData() != null) {
                        Map<String, String> keyValueMap = resp.getData().getKeyValues();
                        // Copying into a TreeMap orders the keys alphabetically, so "hi" is always
                        // added before "ta" whatever order the server used. A null map makes this
                        // throw, and the catch below logs it.
                        TreeMap<String, String> treeMap = new TreeMap<>(keyValueMap);
                        for (String key : treeMap.keySet()) {
                            // Only these ten codes, in any letter case, become items; any other
                            // key in the map is skipped.
                            if (key.equalsIgnoreCase("en") || key.equalsIgnoreCase("bn") || key.equalsIgnoreCase("gu") || key.equalsIgnoreCase("hi") || key.equalsIgnoreCase("mr") || key.equalsIgnoreCase("kn") || key.equalsIgnoreCase("ta") || key.equalsIgnoreCase("ml") || key.equalsIgnoreCase("pa") || key.equalsIgnoreCase("te")) {
                                VernacularItem vernacularItem = new VernacularItem(key, keyValueMap.get(key));
                                activity.languageItems.add(vernacularItem);
                                // && binds before ||, so this reads as (saved is empty and key is
                                // "en") or key equals saved. A saved empty value therefore checks
                                // "en", and a saved "ta" checks the "ta" item.
                                if (("").equalsIgnoreCase(selectedLanguage) && ("en").equalsIgnoreCase(key) || key.equalsIgnoreCase(selectedLanguage)) {
                                    vernacularItem.setChecked(true);
                                    Log.d("ImageUrl", " == " + vernacularItem.getUrl());
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    Log.e("vernacularApi", "Could not read the language configuration", e);
                }
                // Any exception above is logged and the list is still refreshed.
                activity.languageAdapter.notifyDataSetChanged();
                activity.isFinishing();

                return;
            }
            default: {
                Gson gson = new Gson();
                Log.d("PHONENUMBER", " userdto before typetoken ");

                Type type = new TypeToken<UserDto>() {
                }.getType();

                UserDto resp = gson.fromJson(response1.toString(), type);
                Log.d("PHONENUMBER", " userdto typetoken converted");
                MyApplication.saveUserProfileLocally(resp);
                // The phone number is saved twice, once as is under "Number" and once as text
                // under "number".
                MyApplication.saveData(activity.phoneNumber, "Number");
                MyApplication.saveData(String.valueOf(activity.phoneNumber), "number");
                MyApplication.saveData(resp.getUserId(), "userId");
                // countPopUp is set to 0 along with the new profile.
                MyApplication.saveData(0, "countPopUp");

                activity.startActivity(new Intent(activity, HomeScreen.class));
                // finish removes this screen, so pressing back from HomeScreen does not return
                // here.
                activity.finish();
            }
        }
    }
}
