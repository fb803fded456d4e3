/*
 * Shows MyApplication.localAds as a vertical list with one item_app row per entry, each showing
 * its app name. attach puts a linear layout manager, a new adapter and the click listener (through
 * ItemClickSupport) on the given list. The adapter keeps no copy of the data: counting and binding
 * read the shared static list on every call.
 */
package app.camera.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.R;
import com.hd.mirror.hdcamera.Tap.MyApplication;

/**
 * The list of the maker's apps (MyApplication.localAds).
 */
public class LocalAdsAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public static void attach(RecyclerView list, ItemClickSupport.OnItemClickListener listener) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new LocalAdsAdapter());
        ItemClickSupport.from(list).itemClickListener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.appName.setText(MyApplication.localAds.get(position).appName);
    }

    @Override
    public int getItemCount() {
        // MyApplication.onCreate fills this list with one entry per configured app name.
        return MyApplication.localAds.size();
    }
}
