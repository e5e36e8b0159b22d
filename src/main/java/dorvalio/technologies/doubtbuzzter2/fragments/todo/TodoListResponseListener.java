package dorvalio.technologies.doubtbuzzter2.fragments.todo;

import com.android.volley.Response;

import app.adapter.HighlistAdapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class TodoListResponseListener implements Response.Listener
{
    public final TodoListFragment fragment;

    public TodoListResponseListener(TodoListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object obj)
    {
        JSONObject response = (JSONObject) obj;

        TypeToken<ToDoResponse> typeToken = new TypeToken<ToDoResponse>() {};

        TodoListFragment todoListFragment = fragment;

        ToDoResponse toDoResponse = todoListFragment.gson.fromJson(response.toString(), typeToken.getType());
        Log.d(TodoListFragment.TAG, "ToDoResponse: " + toDoResponse.getData());

        todoListFragment.shimmerLayout.stopShimmer();
        todoListFragment.shimmerLayout.setVisibility(View.GONE);
        // Set before the branch, so an empty result also stops onResume from requesting again.
        todoListFragment.loaded = true;

        // A null data object, a null map and an empty map all lead to the empty-message branch.
        if (toDoResponse.getData() != null && toDoResponse.getData().getAllUserRoutine() != null && !toDoResponse.getData().getAllUserRoutine().isEmpty())
        {
            ArrayList arrayList = new ArrayList();

            Collection values = toDoResponse.getData().getAllUserRoutine().values();

            // Concatenates the map's lists in the map's iteration order. For example, two keys
            // holding 2 and 3 items give 5 rows.
            for (Iterator it = values.iterator(); it.hasNext();)
            {
                arrayList.addAll((List) it.next());
            }

            // The fragment is passed as the ListCallback for row events.
            todoListFragment.routineAdapter = new HighlistAdapter(arrayList, todoListFragment.getContext(), false, fragment);
            todoListFragment.recyclerView.setLayoutManager(new LinearLayoutManager(todoListFragment.getContext()));
            todoListFragment.recyclerView.setAdapter(todoListFragment.routineAdapter);
            todoListFragment.emptyMessageView.setVisibility(View.GONE);
            todoListFragment.recyclerView.setVisibility(View.VISIBLE);
            // The footer shows only on the last fragment.
            todoListFragment.footerLayout.setVisibility(todoListFragment.lastFragment ? View.VISIBLE : View.GONE);
        }
        else
        {
            // This branch leaves the footer untouched, so it keeps the GONE state set in
            // onCreateView.
            todoListFragment.emptyMessageView.setVisibility(View.VISIBLE);
            todoListFragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
