/*
 * Shows a vertically scrolling list of thirty generated title strings in a RecyclerView.
 * newInstance stores a page number in the arguments bundle and onCreate reads it back.
 * onCreateView inflates the layout, builds the strings and passes them to ItemTextAdapter, then
 * setupRecyclerView attaches the layout manager and the adapter.
 */
package cn.com.brirerel.mooc.deprected_package;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brirerel.mooc.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ItemListFragment extends Fragment {
    private Activity activity;
    private RecyclerView recyclerView;
    private ItemTextAdapter adapter;
    private int page;
    List<String> items;

    /**
     * The page is stored in the arguments bundle under the same key that onCreate reads, so the
     * value stays with the fragment when it is recreated.
     */
    public static ItemListFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("MERCHANT_DETAILS_PAGE", page);
        ItemListFragment fragment = new ItemListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. The reference is cleared in
        // onDetach, so the fragment holds it only while attached.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when arguments were set, as newInstance does. A fragment
        // made with the bare constructor fails at this line.
        page = getArguments().getInt("MERCHANT_DETAILS_PAGE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_list_view, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.mRecyclerView);
        // The list is rebuilt each time the view is created, giving entries 0 to 29 again after
        // every recreation.
        items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add("标题" + i);
        }
        adapter = new ItemTextAdapter(getActivity(),items);
        setupRecyclerView();
        return contentView;
    }



    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }


}
