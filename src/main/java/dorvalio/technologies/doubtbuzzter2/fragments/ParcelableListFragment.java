/*
 * Shows a list passed in the arguments under "param1" as a vertical RecyclerView. onCreate reads
 * the list and substitutes a new empty list when none is found. onCreateView hands that same list
 * object to a MultiTypeAdapter3 of type 19 and wires in an ItemTouchHelper whose callback wraps
 * the adapter.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;

import dorvalio.technologies.doubtbuzzter2.ItemTouchCallback;
import dorvalio.technologies.doubtbuzzter2.R;

import util.CollectionUtils;

import java.util.ArrayList;

public class ParcelableListFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArrayList items;

    public ParcelableListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("param1");
        }
        // Without arguments, items is still null here; this replaces it so the adapter is given a
        // list.
        if (CollectionUtils.isEmpty(items)) {
            items = new ArrayList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_any_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        Context context = getContext();
        MultiTypeAdapter3 adapter = new MultiTypeAdapter3(19);
        // The adapter holds the fragment's own list object rather than a copy, so changes the
        // adapter makes to it are seen through items as well.
        adapter.items = items;
        adapter.context = context;

        ItemTouchHelper host = new ItemTouchHelper(new ItemTouchCallback(adapter));
        // The adapter also keeps the helper in host, and the helper is attached before the adapter
        // is set on the RecyclerView.
        adapter.host = host;
        host.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);
        return view;

    }


}
