/*
 * onCreateView fills a one-column list with two fixed entries, id "hi" and id "en", labelled from
 * string resources, and marks the entry that matches the chosen language. The language comes from
 * the selectedLang argument and falls back to the stored My_Lang value when the argument is absent
 * or empty. The adapter holds the items list by reference, so refilling the list and calling
 * notifyDataSetChanged updates the view. onAttach requires the host to implement
 * MediumClickListener.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import app.adapter.MultiTypeAdapter3;

import java.util.ArrayList;

/**
 * Lets the user pick the medium (Hindi or English).
 */

public class MediumFragment extends Fragment {

    public RecyclerView recyclerView;
    public MultiTypeAdapter3 adapter;
    public TextView bubbleText;
    public CardView cardView;
    public View contentView;
    public MediumClickListener listener; // Interface to communicate with Activity
    public TextView titleView;

    /**
     * Final and owned by the fragment. onCreateView clears it before refilling because the view
     * can be recreated while this instance and its list survive; without the clear, the two
     * entries would be duplicated.
     */
    public final ArrayList<NameIdModel> items = new ArrayList<>();
    /**
     * Empty means no language was passed in, and onCreateView then falls back to the stored
     * language.
     */
    public String selectedLang="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_medium, container, false);
        contentView =v.findViewById(R.id.contentMedium);
        // Initialize views
        titleView = v.findViewById(R.id.headerTxtExamFragment);
        recyclerView = v.findViewById(R.id.recycler_medium);
        cardView=v.findViewById(R.id.cardView);
        bubbleText=v.findViewById(R.id.bubbleText);
        // Get arguments
        if (getArguments() != null)
            selectedLang = getArguments().getString("selectedLang","");
        if(selectedLang==null||selectedLang.isEmpty())
            selectedLang = MyApplication.getString2("My_Lang");


        // Set text content

        titleView.setText(MyApplication.getFragmentText("MediumFragment"));
        bubbleText.setText(MyApplication.getFragmentText("medium_fragment_bubble_text"));
        // Setup RecyclerView

        adapter = new MultiTypeAdapter3(14);
        // The adapter keeps this fragment in its context field and the Activity context in host.
        adapter.context = this;
        adapter.items = items;
        adapter.host = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);


        items.clear();
        for(int i=0;i<2;i++) {
            String medium;
            if (i == 0)
                medium = getString(R.string.hindi_Text);
            else
                medium = getString(R.string.english_Text);
            // Index 0 becomes ("hi", Hindi label) and index 1 becomes ("en", English label).
            items.add(new NameIdModel(i==0?"hi":"en", medium));
        }



        // Set selected state
        for(NameIdModel item : items){
            // An exact, case-sensitive match: "en" selects only the second entry, while a value
            // such as "EN" or "mr" leaves both unselected.
            item.setSelected(item.getId().equals(selectedLang));
        }
        adapter.notifyDataSetChanged();

        // Start animation
        Animation fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);
        if (contentView != null) {
            contentView.startAnimation(fadeIn);
        }
        // A fresh Animation is loaded so that contentView keeps its own instance; titleView and
        // cardView share this second one and fade in together.
        fadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in);
        titleView.startAnimation(fadeIn);
        cardView.startAnimation(fadeIn);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws during attach if the host lacks the interface.
        if (context instanceof MediumClickListener) {
            listener = (MediumClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MediumClickListener");
        }
    }
}
