/*
 * Works like the exit-list click handler, but for TapToStartActivity. A tapped row's position
 * selects an entry in MyApplication.localAds, whose package and app name go to openPlayStoreWith.
 */
package app.camera.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.mirror.hdcamera.Tap.MyApplication;
import com.hd.mirror.hdcamera.Tap.TapToStartActivity;

public class TapItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final TapToStartActivity activity;

    public TapItemClickListener(TapToStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        // The entry is fetched twice by the same position, so the list must not change between
        // taps and must match the adapter's order.
        TapToStartActivity.openPlayStoreWith(activity, MyApplication.localAds.get(position).packageName, MyApplication.localAds.get(position).appName);
    }
}
